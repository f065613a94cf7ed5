/*
 * Declares a package-private class that has no members at all.
 */
package unnamed;

class ReplyEmptyStub {
}

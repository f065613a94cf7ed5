/*
 * Class with no members; an instance carries nothing beyond its type.
 */
package unnamed;

class EmptyHolder {
}

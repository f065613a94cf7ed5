/*
 * Last link in the guide chain: on dismissal it records the guide as shown and notifies the list
 * listener.
 */
package unnamed;

class MarkGuideShownCallback implements GuideCallback {

    final TeachersListAdapter owner;

    MarkGuideShownCallback(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onGuideDismissed() {
        owner.markGuideShown();
    }

}

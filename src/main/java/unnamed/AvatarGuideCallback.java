/*
 * When the first guide popup is dismissed, moves the owner's guide chain on to the avatar step.
 */
package unnamed;

class AvatarGuideCallback implements GuideCallback {

    final TeachersListAdapter owner;

    AvatarGuideCallback(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onGuideDismissed() {
        owner.showAvatarGuide();
    }

}

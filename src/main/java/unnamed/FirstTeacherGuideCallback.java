/*
 * After the avatar guide popup is dismissed, moves the guide chain on to the first teacher's
 * action button step.
 */
package unnamed;

class FirstTeacherGuideCallback implements GuideCallback {

    final TeachersListAdapter owner;

    FirstTeacherGuideCallback(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onGuideDismissed() {
        owner.showFirstTeacherGuide();
    }

}

/*
 * Single callback passed to GuidePopupBuilder.setCallback, which hands it on to the GuideTipView.
 */
package unnamed;

/**
 * Told when a guide overlay has been tapped away.
 */
public interface GuideCallback {
    void onGuideDismissed();
}

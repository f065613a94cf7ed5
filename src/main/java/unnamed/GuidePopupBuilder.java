/*
 * Wraps one GuideTipView made for the activity. Each setter passes its value straight to that view
 * and returns the builder for chaining, and build hands back that same instance.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Builds a guide overlay (GuideTipView) that highlights one view with a tip next to it.
 */
public class GuidePopupBuilder {
    /**
     * Created once in the constructor. Setters called after build still change the returned view,
     * and every build call returns this one object.
     */
    private final GuideTipView view;

    public GuidePopupBuilder(Activity activity) {
        view = new GuideTipView(activity);
    }

    /**
     * The view to highlight.
     */
    public GuidePopupBuilder setAnchor(View anchor) {
        view.setTarget(anchor);
        return this;
    }

    /**
     * Which tip is shown: 1 the subject filter, 2 the teacher details, 3 the request button.
     */
    public GuidePopupBuilder setPosition(int position) {
        view.setIndex(position);
        return this;
    }

    /**
     * Milliseconds before the overlay shows.
     */
    public GuidePopupBuilder setOffset(int offset) {
        view.setDelay(offset);
        return this;
    }

    public GuidePopupBuilder setCircleHighlight(boolean circle) {
        view.setIsCircle(circle);
        return this;
    }

    public GuidePopupBuilder setCallback(GuideCallback callback) {
        view.setListener(callback);
        return this;
    }

    public GuideTipView build() {
        return view;
    }
}

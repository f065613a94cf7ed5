/*
 * Runs after the posted delay. It adds the overlay to the decor view, shows it and registers a
 * layout listener on the target to position the hole.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class OverlayShowTask implements Runnable {
	final GuideTipView overlay;
	final Activity activity;

	OverlayShowTask(GuideTipView overlay, Activity activity) {
		this.overlay = overlay;
		this.activity = activity;
	}

	@Override
	public void run() {
		((ViewGroup) activity.getWindow().getDecorView()).addView(overlay);
		overlay.setVisibility(View.VISIBLE);
		overlay.targetView.getViewTreeObserver().addOnGlobalLayoutListener(
				new TargetLayoutListener(this));
	}
}

/*
 * Dismisses the overlay on any click by removing it from the activity's decor view, then notifies
 * the callback if one is set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class OverlayClickListener implements View.OnClickListener {
	final GuideTipView overlay;

	OverlayClickListener(GuideTipView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		((ViewGroup) ((Activity) overlay.getContext()).getWindow()
				.getDecorView()).removeView(overlay);
		if (overlay.listener != null)
			overlay.listener.onGuideDismissed();
	}
}

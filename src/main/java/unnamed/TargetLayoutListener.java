/*
 * On each global layout pass, sets the hole from the target's window location and redraws the
 * overlay and tip, until the target has a non-zero size.
 */
package unnamed;

import android.graphics.Point;
import android.view.ViewTreeObserver;

class TargetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final OverlayShowTask showTask;
	private Point targetOffset;

	TargetLayoutListener(OverlayShowTask showTask) {
		this.showTask = showTask;
	}

	@Override
	public void onGlobalLayout() {
		if (showTask.overlay.measured)
			return;

		// The pass that first sees a non-zero size still runs to the end. Later passes return
		// early.
		if ((showTask.overlay.targetView.getHeight() > 0)
				&& (showTask.overlay.targetView.getWidth() > 0))
			showTask.overlay.measured = true;
		if (!showTask.overlay.hasTarget) {
			int[] location = new int[2];
			showTask.overlay.targetView.getLocationInWindow(location);
			int x = location[0] + showTask.overlay.targetView.getWidth() / 2;
			int y = location[1] + showTask.overlay.targetView.getHeight() / 2;
			Point anchor = new Point(x, y);
			showTask.overlay.anchorPoint = anchor;
			showTask.overlay.radius = showTask.overlay.targetView.getWidth() / 2;
		} else {
			int[] location = new int[2];
			showTask.overlay.targetView.getLocationInWindow(location);
			// The first anchor is saved as an offset, so repeated passes add it to the target's
			// location instead of stacking. An offset of (40, 20) with the target at (100, 300)
			// gives an anchor of (140, 320).
			if (targetOffset == null)
				targetOffset = new Point(showTask.overlay.anchorPoint.x, showTask.overlay.anchorPoint.y);
			int x = location[0] + targetOffset.x;
			int y = location[1] + targetOffset.y;
			Point anchor = new Point(x, y);
			showTask.overlay.anchorPoint = anchor;
		}
		showTask.overlay.invalidate();
		showTask.overlay.inflateTip();
	}
}

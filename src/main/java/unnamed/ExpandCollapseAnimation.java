/*
 * Height animation for a view inside a RelativeLayout, resizing it through its layout params on
 * every frame. The constructor records the view's current height as the target, sets the starting
 * height and makes the view visible; setTargetHeight can replace that target before the animation
 * runs.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

@Deprecated
public class ExpandCollapseAnimation extends Animation {

	private View view;

	private RelativeLayout.LayoutParams layoutParams;
	private int targetHeight;

	private int mode;

	public static final int MODE_COLLAPSE = 0;
	public static final int MODE_EXPAND = 1;

	public ExpandCollapseAnimation(View view, int duration, int mode) {

		setDuration(duration);

		this.view = view;

		this.targetHeight = this.view.getHeight();

		// The cast needs the view to sit in a RelativeLayout, or construction throws a
		// ClassCastException.
		this.layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();

		this.mode = mode;

		// Mode 0 starts from zero height and grows; any other mode starts at wrap-content and
		// shrinks from the target.
		if (this.mode == MODE_COLLAPSE) {
			layoutParams.height = 0;
		} else {
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}

		view.setVisibility(View.VISIBLE);
	}

	public int getViewHeight() {
		return view.getHeight();
	}
	
	public void setTargetHeight(int targetHeight) {
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		super.applyTransformation(interpolatedTime, t);

		// With target 200 at time 0.8, mode 0 sets height 160 and the other mode sets 40 (200 -
		// 160).
		if (interpolatedTime < 1.0f) {
			if (mode == 0) {
				layoutParams.height = (int)(targetHeight * interpolatedTime);
			} else {
				layoutParams.height = targetHeight - (int)(targetHeight * interpolatedTime);
			}
			view.requestLayout();
		} else {
			// At the end, mode 0 hands sizing back to wrap-content, while the other mode hides the
			// view with GONE instead of keeping a zero height.
			if (mode == 0) {
				layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				view.requestLayout();
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public long getDuration() {
		return 0L;
	}
}

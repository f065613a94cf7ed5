/*
 * Positions and fades a hint label over the crop screen. It sets the label's bottom margin from
 * the current orientation, computes a pivot, rotates the label by the activity's reverse rotation,
 * and plays a five-second alpha animation that fades in, holds, then fades out. Nothing happens
 * when the label has no parent, since the layout math depends on the parent's size.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.animation.AnimatorProxy;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

public class PictureLayoutRunnable implements Runnable {

    final ProcessPictureActivity activity;
    final int bottomMargin;
    final int offset;

    public PictureLayoutRunnable(ProcessPictureActivity activity, int bottomMargin, int offset) {
        this.activity = activity;
        this.bottomMargin = bottomMargin;
        this.offset = offset;
    }

    @Override
    public void run() {
        final View parent = (View) ProcessPictureActivity.getHintText(activity).getParent();
        if (parent!=null) {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ProcessPictureActivity.getHintText(activity).getLayoutParams();
            int footerHeight = activity.getResources().getDimensionPixelSize(R.dimen.frame_crop_footer_height);

            // Orientation 0 uses the margin passed in; any other orientation uses offset plus half
            // of (parent height plus footer) minus half the parent width. For example, with a
            // 1080×1920 parent, a 200 px footer and an offset of 50, this gives 50 + 1060 − 540 =
            // 570.
            layoutParams.bottomMargin = (ProcessPictureActivity.getOrientation(activity)==0)?
                    bottomMargin:
                    (00
                                    + offset
                                    + ((parent.getHeight() + footerHeight) / 2)
                                    - (parent.getWidth() / 2)
                    );
            ProcessPictureActivity.getHintText(activity).setLayoutParams(layoutParams);

            int[] location = new int[2];
            ProcessPictureActivity.getHintText(activity).getLocationOnScreen(location);

            // Pivot X is the parent's horizontal centre, measured from the label's on-screen left
            // edge.
            int pivotX = (parent.getWidth() / 2) - location[0];
            // Continuing the example with a 60 px label, this gives 570 − 1060 + 60 = −430, which
            // puts the pivot above the label's top.
            int pivotY = layoutParams.bottomMargin
                    - ((parent.getHeight() + footerHeight) / 2)
                    + ProcessPictureActivity.getHintText(activity).getHeight();

            // Before API 11 views have no pivot, rotation or alpha properties, so the AnimatorProxy
            // and NineOldAndroids path is used instead.
            if(Build.VERSION.SDK_INT>=11) {
                ProcessPictureActivity.getHintText(activity).setPivotX(pivotX);
                ProcessPictureActivity.getHintText(activity).setPivotY(pivotY);
                ProcessPictureActivity.getHintText(activity).setRotation(ProcessPictureActivity.getReverseRotation(activity, ProcessPictureActivity.getOrientation(activity)));
                ProcessPictureActivity.getHintText(activity).setAlpha(1f);
                // The six keyframes are spread evenly over 5000 ms: the label fades in during the
                // first second, stays opaque until four seconds, and fades out in the last second.
                ObjectAnimator animator = ObjectAnimator.ofFloat(ProcessPictureActivity.getHintText(activity), "alpha", 0f, 1f, 1f, 1f, 1f, 0f);
                animator.setDuration(5000);
                animator.start();
            } else {
                final AnimatorProxy prox = AnimatorProxy.wrap(ProcessPictureActivity.getHintText(activity));
                prox.setPivotX(pivotX);
                prox.setPivotY(pivotY);
                prox.setAlpha(1f);

                prox.setRotation(ProcessPictureActivity.getReverseRotation(activity, ProcessPictureActivity.getOrientation(activity)));
                com.nineoldandroids.animation.ObjectAnimator va = com.nineoldandroids.animation.ObjectAnimator.ofFloat(ProcessPictureActivity.getHintText(activity),"alpha", 0f, 1f, 1f, 1f, 1f, 0f);
                va.setDuration(5000);
                va.start();
            }
        }
    }
}

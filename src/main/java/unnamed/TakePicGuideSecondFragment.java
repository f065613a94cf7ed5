package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.TakePicUserGuideView;

/**
 * Second guide page: the phone rocks while three guide points follow its corners, then the text is
 * drawn and the hint fades in.
 */
public class TakePicGuideSecondFragment extends Fragment {
    /**
     * These constants are unused. buildAnimations repeats the same literal ratios inline.
     */
    private final static float ratioTop = 0.05479452f;
    private final static float ratioLeft = 0.08611111f;
    private final static float ratioSpare = 0.104166664f;

    private final static float ratioTopAlt = 0.05479452f;


    private ImageView phoneImage;
    TakePicUserGuideView guideLine;
    LinearLayout hintLayout;
    TakePicUserGuideView guideText;
    private Button nextButton;

    Lifecycle guideCallback;
    Lifecycle fragmentCallback;
    private AnimatorSet guideSet;
    boolean cancelled = false;


    /**
     * Needs laid-out view positions and sizes, so it must be called after layout.
     */
    private  AnimatorSet buildAnimations() {

        AnimatorSet returnSet;
        int[] phoneLocation = new int[2];
        phoneImage.getLocationInWindow(phoneLocation);

        int ivPhoneX = phoneLocation[0];
        int ivPhoneY = phoneLocation[1];
        int ivPhoneWidth = phoneImage.getWidth();
        int ivPhoneHeight = phoneImage.getHeight();

        int[] lineLocation = new int[2];
        guideLine.getLocationInWindow(lineLocation);
        int viewLineX = lineLocation[0];
        int viewLineY = lineLocation[1];
        int viewLineWidth = guideLine.getWidth();
        int viewLineHeight = guideLine.getHeight();
        Logger.debug("testGuide", "ivPhoneX/Y:" + ivPhoneX + "/" + ivPhoneY + ", ivPhoneWidth:" + ivPhoneWidth + ", ivPhoneHeight:" + ivPhoneHeight);

        // ivPhoneWidth / 2 is integer division, e.g. 301 gives 150.
        float circleCenterX = 1f * ivPhoneX + ivPhoneWidth / 2;
        float circleCenterY = 1f * ivPhoneY + ivPhoneHeight / 2;
        // Anchor points on the phone as fractions of its size. Point 1 is top-left, point 2
        // top-right and point 3 bottom-left. The 0.0548 and 0.9452 fractions add up to 1, so they
        // sit the same distance from the top and bottom.
        float text1CenterX = ivPhoneX + (ivPhoneWidth * 0.08611111f);
        float text1CenterY = ivPhoneY + (ivPhoneHeight * 0.05479452f);
        float text2CenterX = ivPhoneX + (ivPhoneWidth * 0.8958333f);
        float text2CenterY = ivPhoneY + (ivPhoneHeight * 0.05479452f);
        float text3CenterX = ivPhoneX + (ivPhoneWidth * 0.08611111f);
        float text3CenterY = ivPhoneY + (ivPhoneHeight * 0.94520545f);

        // Offsets from each anchor to the center are fixed at the resting angle and rotated on
        // each frame.
        float dx1 = circleCenterX - text1CenterX;
        float dy1 = circleCenterY - text1CenterY;
        float dx2 = circleCenterX - text2CenterX;
        float dy2 = circleCenterY - text2CenterY;
        float dx3 = circleCenterX - text3CenterX;
        float dy3 = circleCenterY - text3CenterY;

        ObjectAnimator animatorPhoneRotate = ObjectAnimator.ofFloat(phoneImage, "rotation",
                new float[]{0f, 30f, 0f, -30f, 0f});
        animatorPhoneRotate.addUpdateListener(new PhoneRotateListener(this, circleCenterX, dx1, dy1, viewLineX, circleCenterY, viewLineY, dx2, dy2, dx3, dy3));
        animatorPhoneRotate.addListener(new ArrowRotationAnimator(this, circleCenterX, dx1, dy1, viewLineX, circleCenterY, viewLineY, dx2, dy2, dx3, dy3));
        animatorPhoneRotate.setDuration(1000);
        animatorPhoneRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorPhoneRotate.setRepeatCount(2);

        //guide text
        ObjectAnimator animatorTextShow = guideText.getAnimatorFromLeftToRight();
        animatorTextShow.setDuration(1000);
        animatorTextShow.setInterpolator(new LinearInterpolator());
        animatorTextShow.addUpdateListener(new InvalidateOnEndListener(this));
        animatorTextShow.addListener(new ShowGuideTextOnStartListener(this));

        //hint layout
        ObjectAnimator animatorHintShow = ObjectAnimator.ofFloat(hintLayout, "alpha", new float[]{0f, 1f});
        animatorHintShow.setStartDelay(300);
        animatorHintShow.addListener(new ShowHintOnStartListener(this));

        //assemble them
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorPhoneRotate, animatorTextShow, animatorHintShow);
        animatorSet.addListener(new AnimatorCallbackDispatcher(this));

        returnSet = animatorSet;
        return returnSet;
    }

    /**
     * Unlike the first page, this has no null check, so it fails if the view is not created yet.
     */
    public void startGuide() {
        AnimatorSet animatorSet = buildAnimations();
        guideSet = animatorSet;
        animatorSet.start();
    }

    public void setGuideCallback(Lifecycle guideCallback) {
        this.guideCallback = guideCallback;
    }

    /**
     * cancelled is set before cancel() so that end handling can tell a cancel apart from a normal
     * finish.
     */
    public void cancelGuide() {
        if (guideSet != null && guideSet.isRunning()) {
            Logger.debug("testGuide", "cancleGuide1");
            cancelled = true;
            guideSet.cancel();
        }
    }

    public void setFragmentCallback(Lifecycle callback) {
        this.fragmentCallback = callback;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                            int nextAnim) {
        Logger.debug("testGuide", "fragment1 onCreageAnimation " + transit + ", " + enter + ", " + nextAnim);
        Animation returnValue;
        // The exit animation shares its id with the first page's enter animation.
        if (!enter) {
            returnValue = AnimationUtils.loadAnimation(getActivity(),
                    2130968600);
        } else {
            returnValue = AnimationUtils.loadAnimation(getActivity(),
                    2130968594);
        }
        if (returnValue != null) {
            returnValue.setAnimationListener(new AnimationEndListener(this));
        }
        return returnValue;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_fragment_take_pic_user_guide_1, null);
        phoneImage = ((ImageView)view.findViewById(R.id.iv_guide_phone));
        guideLine = ((TakePicUserGuideView)view.findViewById(R.id.view_guide_line));
        hintLayout = ((LinearLayout)view.findViewById(R.id.second_page_hint_layout));
        guideText = ((TakePicUserGuideView)view.findViewById(R.id.view_guide_text));
        nextButton = ((Button)view.findViewById(R.id.btn_guide_next));
        nextButton.setOnClickListener(new CameraToastBtn2ClickListener(this));
        guideLine.setVisibility(View.INVISIBLE);
        hintLayout.setVisibility(View.INVISIBLE);
        guideText.setVisibility(View.INVISIBLE);
        return view;
    }
}

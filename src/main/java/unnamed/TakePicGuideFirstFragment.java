package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.TakePicUserGuideView;

import java.lang.reflect.Field;

/**
 * First guide page. Its animation chain plays in order: phone one slides in, phone one fades,
 * phone two fades, the reference lines appear, the guide line is drawn, then the text is drawn
 * while the line blinks.
 */
public class TakePicGuideFirstFragment extends Fragment {

    ImageView phoneOne;
    ImageView phoneTwo;
    ImageView phoneThree;
    ImageView referLineUp;
    ImageView referLineDown;
    TakePicUserGuideView guideLine;
    TakePicUserGuideView guideText;

    private DisplayMetrics displayMetrics;


    private ObjectAnimator phoneOneSlide;
    private ObjectAnimator phoneOneFade;
    private ObjectAnimator phoneTwoFade;
    private ObjectAnimator phoneThreeFade;
    private ObjectAnimator referLineUpFade;
    private ObjectAnimator referLineDownFade;
    private ObjectAnimator lineDraw;
    private ObjectAnimator lineFade;
    private ObjectAnimator textDraw;

    private AnimatorSet guideSet;
    Lifecycle guideCallback;
    Lifecycle fragmentCallback;
    boolean cancelled = false;

    /**
     * Reads the laid-out sizes and positions of the views, so it must run after layout or the
     * widths and heights will be 0.
     */
    private void buildAnimations() {
        // Slides phone one in from the right edge of the screen to its laid-out x, e.g. from 1080
        // to its layout x on a 1080 px wide display.
        phoneOneSlide = ObjectAnimator.ofFloat(phoneOne, "x",
                new float[]{1f * displayMetrics.widthPixels, phoneOne.getX()});
        Logger.debug("testAnimate", "from, to: " + 1f * displayMetrics.widthPixels + "," + phoneOne.getX());
        phoneOneSlide.addListener(new PhoneOneAppearListener(this));

        phoneOneFade = ObjectAnimator.ofFloat(phoneOne, "alpha", new float[]{1f, 0f});
        phoneOneFade.setDuration(500);
        phoneOneFade.setInterpolator(new DecelerateInterpolator());
        phoneOneFade.addListener(new PhoneOneDisappearListener(this));

        phoneTwoFade = ObjectAnimator.ofFloat(phoneTwo, "alpha", new float[]{1f, 0f});
        phoneTwoFade.setDuration(500);
        phoneTwoFade.setInterpolator(new DecelerateInterpolator());
        phoneTwoFade.addListener(new PhoneTwoDisappearListener(this));

        phoneThreeFade = ObjectAnimator.ofFloat(phoneThree, "alpha", new float[]{1f, 0f});
        // phoneThreeFade is built and given listeners here but is never added to guideSet, so it
        // does not play as part of the guide.
        phoneThreeFade.setStartDelay(300);
        phoneThreeFade.addListener(new PhoneThreeDisappearListener(this));

        referLineUpFade = ObjectAnimator.ofFloat(referLineUp, "alpha", new float[]{0f, 1f});
        referLineUpFade.addListener(new ReferLineUpListener(this));

        referLineDownFade = ObjectAnimator.ofFloat(referLineDown, "alpha", new float[]{0f, 1f});
        referLineDownFade.addListener(new ReferLineDownListener(this));

        AnimatorSet referLineSet = new AnimatorSet();
        referLineSet.play(referLineUpFade).with(referLineDownFade);
        // Duration and start delay set on the set apply to both reference-line fades, which play
        // together.
        referLineSet.setDuration(200);
        referLineSet.setStartDelay(50);
        referLineSet.addListener(new ReferLineSetListener(this));

        int[] location = new int[2];
        guideLine.getLocationInWindow(location);
        Logger.debug("testAnimate", "referLine: X:" + location[0] + ", Y:" + location[1] + ", height:" + guideLine.getHeight() + ", width:" + guideLine.getWidth());
        PropertyValuesHolder lineviewX1Prop = PropertyValuesHolder.ofFloat("x1", new float[]{0f, 0f});
        // Uses integer division, so an odd height rounds down, e.g. 101 gives 50.
        PropertyValuesHolder lineviewY1Prop = PropertyValuesHolder.ofFloat("y1", new float[]{guideLine.getHeight() / 2, 0f});
        PropertyValuesHolder lineviewX2Prop = PropertyValuesHolder.ofFloat("x2", new float[]{guideLine.getWidth(), guideLine.getWidth()});
        PropertyValuesHolder lineviewY2Prop = PropertyValuesHolder.ofFloat("y2", new float[]{guideLine.getHeight() / 2, 0f});
        PropertyValuesHolder lineviewX3Prop = PropertyValuesHolder.ofFloat("x3", new float[]{0f, 0f});
        // All three points start on the horizontal middle line. Point 1 moves to the top-left,
        // point 2 to the top-right and point 3 to the bottom-left.
        PropertyValuesHolder lineviewY3Prop = PropertyValuesHolder.ofFloat("y3", new float[]{guideLine.getHeight() / 2, guideLine.getHeight()});

        lineDraw = ObjectAnimator.ofPropertyValuesHolder(guideLine, new PropertyValuesHolder[]
            {lineviewX1Prop, lineviewX2Prop, lineviewX3Prop, lineviewY1Prop, lineviewY2Prop, lineviewY3Prop});

        lineDraw.setDuration(300);
        lineDraw.addUpdateListener(new LineViewRedrawListener(this));
        lineDraw.addListener(new LineAppearListener(this));

        lineFade = ObjectAnimator.ofFloat(guideLine, "alpha", new float[]{0f, 1f});
        lineFade.setDuration(300);
        lineFade.setStartDelay(550);
        // A repeat count of 2 plays the fade three times in all, so the line blinks while the text
        // is drawn.
        lineFade.setRepeatCount(2);

        PropertyValuesHolder textviewX1Prop = PropertyValuesHolder.ofFloat("x1", new float[]{0f, 0f});
        PropertyValuesHolder textviewY1Prop = PropertyValuesHolder.ofFloat("y1", new float[]{0f, 0f});
        // Only x2 grows, from 0 to the view width, so the text shows from left to right over 1100
        // ms.
        PropertyValuesHolder textviewX2Prop = PropertyValuesHolder.ofFloat("x2", new float[]{0f, guideText.getWidth()});
        PropertyValuesHolder textviewY2Prop = PropertyValuesHolder.ofFloat("y2", new float[]{0f, 0f});
        PropertyValuesHolder textviewX3Prop = PropertyValuesHolder.ofFloat("x3", new float[]{0f, 0f});
        PropertyValuesHolder textviewY3Prop = PropertyValuesHolder.ofFloat("y3", new float[]{guideText.getHeight(), guideText.getHeight()});

        textDraw = ObjectAnimator.ofPropertyValuesHolder(guideText, new PropertyValuesHolder[]
            {textviewX1Prop, textviewX2Prop, textviewX3Prop, textviewY1Prop, textviewY2Prop, textviewY3Prop});

        textDraw.setDuration(1100);
        textDraw.setInterpolator(new LinearInterpolator());

        textDraw.addUpdateListener(new SecondViewRedrawListener(this));
        textDraw.addListener(new TextShowListener(this));

        AnimatorSet textAppearSet = new AnimatorSet();
        textAppearSet.play(textDraw).with(lineFade);

        guideSet = new AnimatorSet();
        // Each step starts only after the previous one ends. phoneTwoFade's start listener makes
        // phone two visible, and its end listener shows phone three.
        guideSet.playSequentially(phoneOneSlide, phoneOneFade, phoneTwoFade, referLineSet, lineDraw, textAppearSet);
        guideSet.addListener(new GuideAnimatorListener(this));
    }

    /**
     * Does nothing if the view has not been created yet, because phoneOne is still null.
     */
    public void startGuide() {
        if(phoneOne == null) {
            Logger.debug("testGuide", " still null! : " + this);
            return;
        }
        Logger.debug("testGuide", "can start!");
        buildAnimations();
        guideSet.start();
    }

    public void setGuideCallback(Lifecycle guideCallback) {
        this.guideCallback = guideCallback;

    }

    /**
     * The flag is set before cancel() so that the end callback, which runs after cancel, skips
     * onFinished.
     */
    public void cancelGuide() {
        if(guideSet != null && guideSet.isRunning()) {
            Logger.debug("testGuide", "cancleGuide0");
            cancelled = true;
            guideSet.cancel();
        }
    }

    public void setFragmentCallback(Lifecycle callback) {
        this.fragmentCallback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        // The metrics are captured on attach because buildAnimations uses the screen width for the
        // slide-in start.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        super.onAttach(activity);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        Logger.debug("testGuide", "fragment0 onCreageAnimation " + transit + ", " + enter + ", " + nextAnim);
        Animation animation = null;
        if (enter) {
            // The numbers are raw animation resource ids. The listener passes transition start and
            // end to fragmentCallback.
            animation = AnimationUtils.loadAnimation(getActivity(),
                    2130968600);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(),
                    2130968597);
        }
        if (animation != null) {
            animation.setAnimationListener(new GuideAnimationListener(this));
        }
        return animation;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("testGuide", "TakePicGuidePage0Fragment created view: " + this);
        // Inflated with a null parent, so the layout params of the root view are not applied from
        // the container.
        View view = inflater.inflate(R.layout.test_fragment_take_pic_user_guide_0, null);
        phoneOne = (ImageView) view.findViewById(R.id.iv_first_page_phone_one);
        phoneTwo = (ImageView) view.findViewById(R.id.iv_first_page_phone_two);
        phoneThree = (ImageView) view.findViewById(R.id.iv_first_page_phone_normal);
        referLineUp = (ImageView) view.findViewById(R.id.iv_first_page_refer_up);
        referLineDown = (ImageView) view.findViewById(R.id.iv_first_page_refer_down);
        guideLine = (TakePicUserGuideView) view.findViewById(R.id.view_first_page_guide_line);
        guideText = (TakePicUserGuideView) view.findViewById(R.id.view_first_page_guide_text);

        // Everything starts hidden, and each animator's start listener makes its own view visible.
        phoneOne.setVisibility(View.INVISIBLE);
        phoneTwo.setVisibility(View.INVISIBLE);
        phoneThree.setVisibility(View.INVISIBLE);
        referLineUp.setVisibility(View.INVISIBLE);
        referLineDown.setVisibility(View.INVISIBLE);
        guideLine.setVisibility(View.INVISIBLE);
        guideText.setVisibility(View.INVISIBLE);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support library's child fragment manager so it is not reused after detach
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            Logger.verbose("testGuide", "error:" + e);
        } catch (IllegalAccessException e) {
            Logger.verbose("testGuide", "error:" + e);
        }
    }
}

/*
 * Builds a compound torch control from the torch_view layout and animates it between two states.
 * The constructor inflates the children, sets the auto checkbox and the flashBox background from
 * the saved FLASH_MODE_AUTO preference, and wires toggleButton to a ToggleClickListener. expand
 * and collapse run mirror-image animation sets on the button, arrow, label and checkbox. Each
 * flips the expanded flag first, so a repeated call is ignored, and each attaches its own listener
 * to the arrow's fade. Static accessors that take the view as an argument let other classes read
 * expanded and autoFlash, set autoFlash, and reach the panel and the flash icon.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import unnamed.CollapseAnimationListener;
import unnamed.ExpandAnimationListener;
import unnamed.PrefsManager;
import unnamed.R;
import unnamed.ToggleClickListener;

public class FlashTorchView extends LinearLayout
{
    /**
     * Starts true, so expand does nothing until collapse has run once.
     */
    private boolean expanded = true;
    /**
     * Duration in milliseconds shared by every animation that expand, collapse and
     * createSlideAnimation start.
     */
    private long animDuration = 100;
    private Interpolator interpolator = new LinearInterpolator();
    private TextView label;
    private CheckBox autoCheckBox;
    private CheckBox flashBox;
    private ImageButton toggleButton;
    private ImageView arrowIcon;
    private LinearLayout panel;
    /**
     * Written only through the static setAutoFlash and read through isAutoFlash.
     */
    private boolean autoFlash = false;

    private ImageView flashIcon;


    public FlashTorchView(Context context, AttributeSet attrs){
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.torch_view, this);
        flashBox = (CheckBox) findViewById(R.id.flash_box);
        flashIcon = (ImageView) findViewById(R.id.flash_icon);
        label = (TextView) findViewById(R.id.button_title);
        autoCheckBox = (CheckBox) findViewById(R.id.auto_box);
        toggleButton = (ImageButton) findViewById(R.id.toggle_button);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        panel = (LinearLayout) findViewById(R.id.auto_panel);

        // The saved preference, false when absent, drives both the checkbox state and the flashBox
        // background, so the control opens showing the last stored mode.
        boolean isAutoFlash = PrefsManager.getInstance().getBoolean("FLASH_MODE_AUTO", false);
        autoCheckBox.setChecked(isAutoFlash);
        setFlashIcon(isAutoFlash);

        setupListeners();
    }

    /**
     * Changes flashBox's background, not flashIcon: true shows the disabled-normal drawable and
     * false the active-pressed one.
     */
    public void setFlashIcon(boolean isAutoFlash)
    {
        if(isAutoFlash)
        {
            flashBox.setBackgroundResource(R.drawable.flash_disable_normal);
        }
        else
        {
            flashBox.setBackgroundResource(R.drawable.flash_active_pressed);
        }
    }
    /**
     * The button's travel is the arrow's width minus the horizontal screen distance from the
     * arrow's left edge to the button's. For example, an arrow 40 px wide at x=200 with the button
     * at x=220 gives 40-(220-200)=20. Screen positions and width read 0 before layout, so the step
     * is only meaningful once the view is laid out.
     */
    private float getMoveStep(){
        int[] arrowXY = new int[2];
        arrowIcon.getLocationOnScreen(arrowXY);
        int arrowX = arrowXY[0];

        int btnXY[] = new int[2];
        toggleButton.getLocationOnScreen(btnXY);
        int buttonX = btnXY[0];

        return (arrowIcon.getWidth() - (buttonX - arrowX));
    }

    /**
     * Animates the button from translationX moveStep back to 0, fades the arrow out, and slides
     * the label and checkbox 304 px left; fillAfter keeps the arrow hidden and the slid views at
     * their end place after the animations finish.
     */
    public void expand(){
        if (!expanded){
            expanded = true;
            float moveStep = getMoveStep();

            // Move button
            ObjectAnimator va = ObjectAnimator
                    .ofFloat(toggleButton, "translationX", new float[]{moveStep,0});
            va.setDuration(animDuration);
            va.setInterpolator(interpolator);
            va.start();

            AlphaAnimation arrowAnim = new AlphaAnimation(1f,0f);
            arrowAnim.setDuration(animDuration);
            arrowAnim.setAnimationListener(new ExpandAnimationListener(this));
            arrowAnim.setFillAfter(true);
            arrowIcon.startAnimation(arrowAnim);
            label.startAnimation(createSlideAnimation(true));
            autoCheckBox.startAnimation(createSlideAnimation(true));
            // View animations move only where the checkbox is drawn, not where it receives
            // touches, so clicks are switched off while it is slid away.
            autoCheckBox.setClickable(false);
        }
    }

    /**
     * Reverses expand: the button goes from 0 to moveStep, the arrow fades in, the label and
     * checkbox slide from -304 back to 0, and the checkbox becomes clickable again.
     */
    public void collapse(){
        if (expanded){
            expanded = false;

            float moveStep = getMoveStep();
            ObjectAnimator va = ObjectAnimator
                    .ofFloat(toggleButton, "translationX", new float[]{0,moveStep});
            va.setDuration(animDuration);
            va.setInterpolator(interpolator);
            va.start();

            AlphaAnimation arrowAnim = new AlphaAnimation(0f,1f);
            arrowAnim.setDuration(animDuration);
            arrowAnim.setFillAfter(true);
            arrowAnim.setAnimationListener(new CollapseAnimationListener(this));
            arrowIcon.startAnimation(arrowAnim);
            label.startAnimation(createSlideAnimation(false));
            autoCheckBox.startAnimation(createSlideAnimation(false));
            autoCheckBox.setClickable(true);
        }
    }

    public static boolean isExpanded(FlashTorchView v)
    {
        return v.expanded;
    }

    @Override
    public void dispatchDraw(Canvas canvas){
        super.dispatchDraw(canvas);
    }

    public static boolean setAutoFlash(FlashTorchView flashTorchView, boolean b) {
        flashTorchView.autoFlash = b;
        return b;
    }

    public static LinearLayout getPanel(FlashTorchView flashTorchView) {
        return flashTorchView.panel;
    }

    public static ImageView getFlashIcon(FlashTorchView flashTorchView)
    {
        return flashTorchView.flashIcon;
    }

    private void setupListeners(){
        // The listener receives this view, so it can call expand, collapse and the static
        // accessors.
        toggleButton.setOnClickListener(new ToggleClickListener(this));
    }

    public static boolean isAutoFlash(FlashTorchView flashTorchView) {
        return flashTorchView.autoFlash;
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Builds the horizontal slide for the label and checkbox: true moves from 0 to -304 px, false
     * from -304 back to 0. Both keep their end position through fillAfter and use the shared
     * duration and interpolator. Each call makes a new instance, so the label and checkbox get
     * separate animation objects.
     */
    private TranslateAnimation createSlideAnimation(boolean isExpand){
        TranslateAnimation slideAnim;
        if (isExpand){
            slideAnim = new TranslateAnimation(0,-304,0,0);
            slideAnim.setDuration(animDuration);
            slideAnim.setFillAfter(true);
            slideAnim.setInterpolator(interpolator);
        }else{
            slideAnim = new TranslateAnimation(-304,0,0,0);
            slideAnim.setDuration(animDuration);
            slideAnim.setFillAfter(true);
            slideAnim.setInterpolator(interpolator);
        }

        return slideAnim;
    }
}

/*
 * Drives a whiteboard "connecting" screen: it binds partner data from a WhiteBoardConnectInfo into
 * two card layouts, swaps the cards with slide animations, and fades in background and pulse
 * images while a countdown runnable is posted on a main-looper handler. The board side reaches it
 * through the BoardController callbacks, and each callback hops to the UI thread by posting a
 * helper runnable. Those helper listener, runnable and handler classes hold a reference to the
 * fragment and work through the static accessors, which read and change the shared stage, retry
 * count, views and media player. Views, the layouts list and the animations are only created in
 * onActivityCreated, so most methods depend on that having run first. Cancelling sets a volatile
 * stopped flag that later blocks audio setup and class start.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtils;
import unnamed.Trackable;
import unnamed.WhiteBoardFragment;
import unnamed.ConnectingReadyClickListener;
import unnamed.PulseFadeInListener;
import unnamed.ConnectingHandler;
import unnamed.RingtoneErrorListener;
import unnamed.SlideOutListener;
import unnamed.SlideInListener;
import unnamed.ConnectInfoRunnable;
import unnamed.ConnectingBackClickListener;
import unnamed.HelpClickListener;
import unnamed.BoardEventRunnable;
import unnamed.ConnectingWaitHintRunnable;
import unnamed.ConnectedHintRunnable;
import unnamed.ConnectReadyCheckRunnable;
import unnamed.ReadyCountdownRunnable;
import unnamed.ConnectingAnimationListener;
import unnamed.SkinManager;
import unnamed.ShareListener;
import unnamed.AvatarLoader;
import unnamed.BoardController;

/**
 * The fragment is both the Trackable page reported to analytics and the BoardController that the
 * host activity is given in onActivityCreated.
 */
public class WhiteBoardConnectingFragment extends WhiteBoardFragment implements Trackable, BoardController {
    /**
     * Left null by the no-argument constructor; onActivityCreated falls back to the host activity
     * in that case.
     */
    private WhiteBoardBaseActivity activity;
    private WhiteBoardConnectInfo connectInfo;

    private LinearLayout layoutContent;
    private LinearLayout layoutTop;
    private LinearLayout layoutPartner;
    private CircleImageView avatarPrimary;
    private TextView tvNamePrimary;
    private ImageView ivBadgePrimary;
    private TextView tvGradePrimary;
    private TextView tvSubjectPrimary;
    private TextView tvTimePrimary;
    private Button btnActionPrimary;
    private TextView tvRatingPrimary;
    private TextView tvIntro;
    private TextView tvIntroCustom;

    private LinearLayout layoutGroup;
    private TextView tvGroupName;
    private LinearLayout layoutOneToOne;

    private LinearLayout layoutSecondary;
    private CircleImageView avatarSecondary;
    private TextView tvNameSecondary;
    private ImageView ivBadgeSecondary;
    private TextView tvGradeSecondary;
    private TextView tvSubjectSecondary;
    private TextView tvTimeSecondary;
    private Button btnActionSecondary;
    private TextView tvRatingSecondary;
    private TextView tvSignature;
    private TextView tvSignatureCustom;
    private TextView tvStatus;
    private ImageView ivBackground;
    private ImageView ivPulse;

    private Button btnCancel;
    private MediaPlayer mediaPlayer;

    /**
     * Upper bound for the retry counter; only decrementRetries lowers retriesLeft, and nothing
     * shown here sets it back, so a recreated view keeps the count it had.
     */
    private static final int MAX_RETRY = 10;
    private int retriesLeft = MAX_RETRY;
    /**
     * Volatile so that a write made in cancelPolling is seen by a read in leaveWhiteBoard on any
     * thread; onActivityCreated clears it again.
     */
    private volatile boolean stopped;

    /**
     * Index into layouts: 0 selects layoutPartner and 1 selects layoutSecondary, so valid values
     * are 0 and 1 wherever it is used to fetch a card.
     */
    private int stage;
    private TranslateAnimation slideOutAnim;
    private TranslateAnimation slideInAnim;
    private List<LinearLayout> layouts;

    /**
     * Leaves activity null; onActivityCreated fills it in from getActivity().
     */
    public WhiteBoardConnectingFragment(){
    }

    public WhiteBoardConnectingFragment(WhiteBoardBaseActivity activity){
        super();
        this.activity=activity;
    }

    /**
     * Bound to the main looper, so whatever it handles runs on the UI thread no matter which
     * thread sends to it.
     */
    public Handler handler  = new ConnectingHandler(this, Looper.getMainLooper());

    /**
     * Kept as one instance so that removeCallbacks in cancelPolling and onDestroy matches the
     * exact object posted by startConnecting; removeCallbacks would miss a new instance.
     */
    private Runnable countdownRunnable = new ReadyCountdownRunnable(this);

    // Accessors used by the listener, runnable and handler classes of this screen.
    public static int setStage(WhiteBoardConnectingFragment fragment, int stage) {
        // Returns the value just stored, so a caller can assign and use the stage in one
        // expression.
        fragment.stage = stage;
        return stage;
    }

    public static WhiteBoardBaseActivity getBoardActivity(WhiteBoardConnectingFragment fragment) {
        return fragment.activity;
    }

    public static void startSlideIn(WhiteBoardConnectingFragment fragment, LinearLayout layout) {
        fragment.playSlideIn(layout);
    }

    public static void showConnectInfo(WhiteBoardConnectingFragment fragment, WhiteBoardConnectInfo info) {
        fragment.bindInfo(info);
    }

    public static void requestLeave(WhiteBoardConnectingFragment fragment) {
        fragment.leaveWhiteBoard();
    }

    public static void requestFinish(WhiteBoardConnectingFragment fragment) {
        fragment.finishWithCode();
    }

    public static void beginConnecting(WhiteBoardConnectingFragment fragment) {
        fragment.startConnecting();
    }

    public static int decrementRetries(WhiteBoardConnectingFragment fragment) {
        // Post-decrement: returns the count before lowering it, e.g. with 10 left it returns 10
        // and leaves 9, so a caller testing the result > 0 gets MAX_RETRY attempts.
        return fragment.retriesLeft--;
    }

    public static int getRetriesLeft(WhiteBoardConnectingFragment fragment) {
        return fragment.retriesLeft;
    }

    public static Button getCancelButton(WhiteBoardConnectingFragment fragment) {
        return fragment.btnCancel;
    }

    public static ImageView getBackgroundImage(WhiteBoardConnectingFragment fragment) {
        return fragment.ivBackground;
    }

    public static void startPulseFadeIn(WhiteBoardConnectingFragment fragment) {
        fragment.fadeInPulse();
    }

    public static ImageView getPulseImage(WhiteBoardConnectingFragment fragment) {
        return fragment.ivPulse;
    }

    public static MediaPlayer getMediaPlayer(WhiteBoardConnectingFragment fragment) {
        return fragment.mediaPlayer;
    }

    public static int getStage(WhiteBoardConnectingFragment fragment) {
        return fragment.stage;
    }

    public static List<LinearLayout> getLayouts(WhiteBoardConnectingFragment fragment) {
        return fragment.layouts;
    }

    public static void hideLayouts(WhiteBoardConnectingFragment fragment) {
        fragment.hideAllLayouts();
    }

    public static int incrementStage(WhiteBoardConnectingFragment fragment) {
        // Post-increment: returns the old stage, e.g. 0 is returned while stage becomes 1, which
        // then selects layoutSecondary.
        return fragment.stage++;
    }

    @Override
    public void onBackPressed() {
        finishWithCode();
    }

    public void onConnectInfoReceived(WhiteBoardConnectInfo info) {
        // A null info is dropped silently; otherwise binding is posted to the UI thread because
        // the views may only be touched there.
        if(info!=null)
            getActivity().runOnUiThread(new ConnectInfoRunnable(this, info));

    }

    /**
     * Intentionally does nothing; status text only changes through setStatusText.
     */
    public void onStatusChanged(String text) {
    }

    public void setStatusText(String text){
        // tvStatus is only assigned in onActivityCreated, so calls that come earlier are ignored.
        if(tvStatus!=null)
            tvStatus.setText(text);
    }

    public boolean isLayoutVisible(){
        // Reports false both before views are bound and while the content area is hidden or gone.
        return layoutContent!=null&&layoutContent.getVisibility()==View.VISIBLE;
    }

    @Override
    public void onBoardEvent() {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, so these callbacks may be invoked from any thread.
        getActivity().runOnUiThread(new BoardEventRunnable(this));
    }

    @Override
    public void onConnectingWait() {
        getActivity().runOnUiThread(new ConnectingWaitHintRunnable(this));
    }

    @Override
    public void onConnected() {
        getActivity().runOnUiThread(new ConnectedHintRunnable(this));
    }

    @Override
    public void onConnectReady() {
        getActivity().runOnUiThread(new ConnectReadyCheckRunnable(this));
    }

    private void bindPrimaryCard(WhiteBoardConnectInfo info){
        // Without info or a teacher nothing is touched, so the card keeps its previous content.
        if(info!=null&&info.getTeacher()!=null){
            if(!TextUtils.isEmpty(info.getTeacher().avatarUrl))
                AvatarLoader.load(avatarPrimary, info.getTeacher().avatarUrl,0);
            tvNamePrimary.setText(info.getTeacher().name);
            // An authType other than 0, 1 or 2 leaves the badge in whatever state it already had.
            switch(info.getTeacher().authType){
                case 0:
                    ivBadgePrimary.setVisibility(View.GONE);
                    break;
                case 1:
                    ivBadgePrimary.setVisibility(View.VISIBLE);
                    ivBadgePrimary.setImageResource(R.drawable.cert_auth_99);
                    break;
                case 2:
                    ivBadgePrimary.setVisibility(View.VISIBLE);
                    ivBadgePrimary.setImageResource(R.drawable.company_auth_99);
                    break;
            }
            tvGradePrimary.setText(info.getTeacher().grade+ info.getTeacher().subject);
            // The raw rating is stored at ten times scale: a stored 45 becomes 4.5f and is shown
            // as "4.5".
            tvRatingPrimary.setText(String.valueOf(info.getTeacher().rating/10.0f));
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the standard
            // intro text.
            if(!TextUtils.isEmpty(info.getTeacher().customIntro)){
                tvIntroCustom.setVisibility(View.VISIBLE);
                tvIntroCustom.setText(info.getTeacher().customIntro);
                tvIntro.setVisibility(View.GONE);
            }else{
                tvIntroCustom.setVisibility(View.GONE);
                tvIntro.setVisibility(View.VISIBLE);
                tvIntro.setText(info.getTeacher().intro);
            }
            // The group and one-to-one sections are toggled only when an action text is present.
            // Without one, both sections keep their previous visibility.
            if(info.getTeacher().actionText!=null){
                // type comes from the base fragment and decides whether the one-to-one section or
                // the group section is shown.
                if(type== WhiteBoardSocketModel.WhiteBoardType.OneToOne){
                    tvSubjectPrimary.setText(info.getTeacher().caption);
                    tvTimePrimary.setText(info.getTeacher().amount+info.getTeacher().unit);
                    // Only actionState 1 shows the button; any other value makes it INVISIBLE,
                    // which keeps its space in the layout instead of collapsing it.
                    if(info.getTeacher().actionState==1){
                        btnActionPrimary.setVisibility(View.VISIBLE);
                        btnActionPrimary.setText(info.getTeacher().actionText);
                    }
                    else
                        btnActionPrimary.setVisibility(View.INVISIBLE);
                    layoutGroup.setVisibility(View.GONE);
                    layoutOneToOne.setVisibility(View.VISIBLE);
                }else{
                    layoutGroup.setVisibility(View.VISIBLE);
                    layoutOneToOne.setVisibility(View.GONE);
                    // In the group branch the group name comes from the tutor record, which must be
                    // present whenever the type is not OneToOne.
                    tvGroupName.setText( info.getTutorRecord().groupName);
                }
            }
        }
    }

    /**
     * Fills the second card with the same teacher fields as the primary card, except that caption
     * and amount are always written here, not only in the one-to-one branch.
     */
    private void bindSecondaryCard(WhiteBoardConnectInfo info){

        if(info!=null&&info.getTeacher()!=null){
            if(!TextUtils.isEmpty(info.getTeacher().avatarUrl))
                AvatarLoader.load(avatarSecondary, info.getTeacher().avatarUrl,0);
            tvNameSecondary.setText(info.getTeacher().name);
            switch(info.getTeacher().authType){
                case 0:
                    ivBadgeSecondary.setVisibility(View.GONE);
                    break;
                case 1:
                    ivBadgeSecondary.setVisibility(View.VISIBLE);
                    ivBadgeSecondary.setImageResource(R.drawable.cert_auth_99);
                    break;
                case 2:
                    ivBadgeSecondary.setVisibility(View.VISIBLE);
                    ivBadgeSecondary.setImageResource(R.drawable.company_auth_99);
                    break;
            }
            tvGradeSecondary.setText(info.getTeacher().grade+info.getTeacher().subject);
            tvSubjectSecondary.setText(info.getTeacher().caption);
            tvTimeSecondary.setText(info.getTeacher().amount+info.getTeacher().unit);
            tvRatingSecondary.setText(String.valueOf(info.getTeacher().rating/10.0f));
            if(!TextUtils.isEmpty(info.getTeacher().customIntro)){
                tvSignatureCustom.setVisibility(View.VISIBLE);
                tvSignatureCustom.setText(info.getTeacher().customIntro);
                tvSignature.setVisibility(View.GONE);
            }else{
                tvSignatureCustom.setVisibility(View.GONE);
                tvSignature.setVisibility(View.VISIBLE);
                tvSignature.setText(info.getTeacher().intro);
            }
            // Without an action text, the secondary button keeps whatever visibility and text it had
            // before.
            if(info.getTeacher().actionText!=null){
                if(info.getTeacher().actionState==1){
                    btnActionSecondary.setVisibility(View.VISIBLE);
                    btnActionSecondary.setText(info.getTeacher().actionText);
                }
                else
                    btnActionSecondary.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the card that is not currently shown and then slides out the one that is: at stage 0
     * the secondary card is filled and layoutPartner slides out; at stage 1 it is the reverse.
     */
    private void bindInfo(WhiteBoardConnectInfo info){
        if(stage ==0)
            bindSecondaryCard(info);
        else if(stage ==1)
            bindPrimaryCard(info);
        // Runs even when stage is neither 0 nor 1; since layouts has two entries, any other stage
        // makes layouts.get throw inside slideOutCurrent.
        slideOutCurrent();
    }

    private void startConnecting(){
        // Analytics event recorded before any view change, with this fragment passed as the
        // Trackable source.
        AnalyticsUtils.trackEventByResId(R.string.event_whiteboard_connecting_arrive,this);
        layoutTop.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);
        fadeInBackground();
        // The countdown starts on the main-looper handler; cancelPolling or onDestroy is needed to
        // take it off the queue.
        handler.post(countdownRunnable);
    }

    public void stopRingtone() {
        // Stop, then release, then null, so a later start builds a fresh player; a second call
        // does nothing because of the null check.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playRingtone() {
        if(mediaPlayer!=null){
            mediaPlayer.start();
        }else{
            mediaPlayer = MediaPlayer.create(getActivity(),R.raw.dududeren);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnErrorListener(new RingtoneErrorListener(this));
            mediaPlayer.start();
            mediaPlayer.setVolume(0.3f, 0.3f);
        }
    }

    private void fadeInBackground(){
        // Fades from 10% to full opacity over 500 ms; the listener decides what follows once the
        // fade finishes.
        AlphaAnimation fadeIn = new AlphaAnimation(0.1f,1);
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new ConnectingAnimationListener(this));
        ivBackground.startAnimation(fadeIn);
    }

    /**
     * Same 0.1-to-1, 500 ms fade as the background, but on the pulse image and reached only
     * through startPulseFadeIn.
     */
    private void fadeInPulse(){
        AlphaAnimation fadeIn = new AlphaAnimation(0.1f,1);
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new PulseFadeInListener(this));
        ivPulse.startAnimation(fadeIn);
    }

    public void cancelPolling() {
        // The flag is set before removing the callback, so leaveWhiteBoard also stays blocked even
        // if a countdown step is already running.
        stopped = true;
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so that a fragment whose activity is created again can start audio and class once
        // more after an earlier cancel.
        stopped = false;

        // Lookups go through the host activity's whole view hierarchy, not the fragment's own
        // view, so these ids must not repeat elsewhere in the activity.
        layoutTop=(LinearLayout)super.getActivity().findViewById(R.id.ll_top_whiteboard_ready);
        layoutGroup = (LinearLayout)super.getActivity().findViewById(R.id.ll_group_info_whiteboard_ready);
        tvGroupName = (TextView)super.getActivity().findViewById(R.id.tv_group_name_whiteboard_ready);
        layoutOneToOne = (LinearLayout)super.getActivity().findViewById(R.id.ll_0to1_info_whiteboard_ready);

        layoutPartner =(LinearLayout)super.getActivity().findViewById(R.id.ll_partner1);
        avatarPrimary=(CircleImageView)super.getActivity().findViewById(R.id.img_avatar_partner1);
        tvNamePrimary=(TextView)super.getActivity().findViewById(R.id.tv_name_partner1);
        ivBadgePrimary=(ImageView)super.getActivity().findViewById(R.id.iv_badge_partner1);
        tvGradePrimary=(TextView)super.getActivity().findViewById(R.id.tv_grade_subject_partner1);
        tvSubjectPrimary=(TextView)super.getActivity().findViewById(R.id.tv_subject_partner1);
        tvTimePrimary=(TextView)super.getActivity().findViewById(R.id.tv_time_partner1);
        btnActionPrimary=(Button)super.getActivity().findViewById(R.id.btn_action_partner1);
        tvRatingPrimary=(TextView)super.getActivity().findViewById(R.id.tv_star_partner1);
        tvIntro=(TextView)super.getActivity().findViewById(R.id.tv_intro_partner1);
        tvIntroCustom=(TextView)super.getActivity().findViewById(R.id.tv_intro_custom_partner1);

        layoutSecondary=(LinearLayout)super.getActivity().findViewById(R.id.ll_partner2);
        avatarSecondary=(CircleImageView)super.getActivity().findViewById(R.id.img_avatar_partner2);
        tvNameSecondary=(TextView)super.getActivity().findViewById(R.id.tv_name_partner2);
        ivBadgeSecondary=(ImageView)super.getActivity().findViewById(R.id.iv_badge_partner2);
        tvGradeSecondary=(TextView)super.getActivity().findViewById(R.id.tv_grade_subject_partner2);
        tvSubjectSecondary=(TextView)super.getActivity().findViewById(R.id.tv_subject_partner2);
        tvTimeSecondary=(TextView)super.getActivity().findViewById(R.id.tv_time_partner2);
        btnActionSecondary=(Button)super.getActivity().findViewById(R.id.btn_action_partner2);
        tvRatingSecondary=(TextView)super.getActivity().findViewById(R.id.tv_star_partner2);
        tvSignature=(TextView)super.getActivity().findViewById(R.id.tv_intro_partner2);
        tvSignatureCustom=(TextView)super.getActivity().findViewById(R.id.tv_intro_custom_partner2);

        tvStatus=(TextView)super.getActivity().findViewById(R.id.tv_status_whitboard_ready);
        layoutContent=(LinearLayout)super.getActivity().findViewById(R.id.ll_bottom_whiteboard_ready);
        ivBackground=(ImageView)super.getActivity().findViewById(R.id.img_whiteboard_ready_bg);
        ivPulse=(ImageView)super.getActivity().findViewById(R.id.img_pulse);
        btnCancel=(Button)super.getActivity().findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new ConnectingReadyClickListener(this));

        ImageButton btnBack=(ImageButton)super.getActivity().findViewById(R.id.ibtn_whiteboard_ready_back);
        btnBack.setOnClickListener(new ConnectingBackClickListener(this));

        TextView tv_help=(TextView)super.getActivity().findViewById(R.id.tv_help_task_consult);
        tv_help.setOnClickListener(new HelpClickListener(this));

        // The primary card is filled from the activity's stored info straight away, before any
        // update arrives through onConnectInfoReceived.
        connectInfo=((WhiteBoardBaseActivity)getActivity()).getConnectInfo();
        bindPrimaryCard(connectInfo);
        if(activity==null)
            activity=(WhiteBoardBaseActivity)getActivity();
        // Registering as board controller lets the activity deliver the onBoardEvent,
        // onConnectingWait, onConnected and onConnectReady callbacks to this fragment.
        if(activity!=null)
            activity.setBoardController(this);

        // List order must match the stage values: index 0 is the primary card and index 1 the
        // secondary.
        layouts=new ArrayList<LinearLayout>();
        layouts.add(layoutPartner);
        layouts.add(layoutSecondary);

        // Moves the card from its place to one full parent width to the left, with no vertical
        // movement, over 200 ms.
        slideOutAnim= new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutAnim.setDuration(200);
        // Brings a card in from one parent width to the right back to its place, also in 200 ms.
        slideInAnim= new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInAnim.setDuration(200);
        // Set last so that no card swap runs before the layouts and animations above exist.
        stage=0;
    }

    private void playSlideIn(LinearLayout layout){
        // The animation object is shared, so each call replaces the listener and only the most
        // recently passed layout is handed to it.
        slideInAnim.setAnimationListener(new SlideInListener(this, layout));
        layout.startAnimation(slideInAnim);
    }

    private void hideAllLayouts(){
        for ( LinearLayout layout:layouts ){
            // GONE rather than INVISIBLE, so hidden cards take up no space.
            layout.setVisibility(View.GONE);
        }
    }

    private void slideOutCurrent(){
        // A new listener is attached on every call because the shared slide-out animation is
        // reused for both cards.
        slideOutAnim.setAnimationListener(new SlideOutListener(this));
        LinearLayout layout = layouts.get(stage);
        layout.startAnimation(slideOutAnim);
    }

    /**
     * Audio is initialised only once, tracked by socketReady, and neither audio nor the event bus
     * is touched after polling is cancelled.
     */
    private void leaveWhiteBoard(){
        if(activity!=null){
            // Audio is set up before startClass, and only while the activity's socket is not yet
            // ready.
            if(!activity.socketReady&&!stopped)
                activity.initAudio();
            if(!stopped)
                activity.startClass();
        }
    }

    private void finishWithCode(){
        ((WhiteBoardBaseActivity)getActivity()).handleDialogAction(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_whiteboard_ready, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown step so it cannot run against a destroyed fragment; the
        // stopped flag is not set here.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skin views are applied only when a skin is loaded and the host activity implements
        // ShareListener.
        if (getActivity() instanceof ShareListener && SkinManager.getInstance().isSkinLoaded() && getActivity() instanceof ShareListener) {
            SkinManager.getInstance().applySkinViews((ShareListener) getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getPageName() {
        // The simple class name, "WhiteBoardConnectingFragment", serves as the page name reported
        // through Trackable.
        return getClass().getSimpleName();
    }
}

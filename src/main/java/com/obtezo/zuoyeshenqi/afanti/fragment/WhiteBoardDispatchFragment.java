/*
 * This screen lets the user pick a grade, a subject and a teacher level, then asks the server to
 * assign an online teacher. initViews takes the whiteboard extra data from the intent, binds the
 * views and fills the grade and subject texts. initListeners then wires the clicks and starts
 * loadAssignInfo, which runs a FetchAndPostThread that posts back to the main thread. The helper
 * thread, handler and listener classes reach the private state through the static accessors:
 * setAssignInfo stores the loaded data and bindAssignInfo draws it. The grade comes from UserInfo,
 * the subject from the "assign_tutor_subject" preference, and the level from the static
 * assignTutorType, which is read from preferences once per process and shared by every instance.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Banner;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetAssignInfoPojo;
import com.obtezo.zuoyeshenqi.afanti.pojo.TeacherInfoPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FixedImageView;
import com.obtezo.zuoyeshenqi.afanti.widget.banner.AutoLoopViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRouter;
import unnamed.BitmapUtil;
import unnamed.CommonDialog;
import unnamed.ConfirmLevelDialogListener;
import unnamed.ConfirmLevelRetryDialogListener;
import unnamed.DialogHelper;
import unnamed.DismissDialogListener3;
import unnamed.DispatchResponseHandler;
import unnamed.FetchAndPostThread;
import unnamed.AssignInfoLoader;
import unnamed.GradeChangeListener;
import unnamed.GradeNormalizeThread;
import unnamed.GradePopupWindow;
import unnamed.MenuItemClickListener;
import unnamed.MenuPopup;
import unnamed.PopupDismissListener;
import unnamed.PreDrawRemoveListener;
import unnamed.PrefsManager;
import unnamed.RechargeCardsDialogListener;
import unnamed.ReloadCallback;
import unnamed.SubjectListProvider;
import unnamed.SubjectPickerPopup;
import unnamed.TeacherBaseAdapter;
import unnamed.TeacherFilter;
import unnamed.TeacherPickerPopup;
import unnamed.ToastUtil2;
import unnamed.ViewClickListener;

/**
 * 帮我找老师: 选年级、科目和老师档位, 由服务器指派一位在线老师来辅导。
 */
public class WhiteBoardDispatchFragment extends TabHostBaseFragment implements View.OnClickListener {
    /**
     * The level type of teacher picked last; sent with the assign request.
     */
    public static int assignTutorType = PrefsManager.getInstance().getInt("assign_tutor_type", 0);

    /**
     * selectedGrade and selectedSubject are filled by assign() just before GradeNormalizeThread
     * starts. The thread therefore sees the choice as it stood when the request began, even if the
     * views change later.
     */
    public String selectedGrade;
    public String selectedSubject;
    /**
     * Never null after initViews, which puts an empty WhiteBoardExtraData in its place when the
     * intent has none. It is handed on to the charge dialog.
     */
    public WhiteBoardExtraData extraData;

    private String tipText;
    private String remark;
    /**
     * Stays null until the loader stores a result. hasLevel and the level click treat null as "not
     * loaded yet" and do nothing useful until then.
     */
    private GetAssignInfoPojo assignInfo;
    /**
     * Created when the fragment object is built, so it exists before any view does.
     */
    private Handler handler = new DispatchResponseHandler(this);
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new PreDrawRemoveListener(this);
    /**
     * Makes the automatic grade prompt open at most once for each fragment instance, however often
     * checkGradePrompt is called.
     */
    private boolean gradePromptShown = false;

    private Button gradeButton;
    private ImageButton menuButton;
    private ImageView loadingImage;
    private ImageButton closeButton;
    private ScrollView scrollView;
    private AutoLoopViewPager bannerPager;
    private TextView tipView;
    private GridView teachersGrid;
    private TextView subjectView;
    private TextView levelView;
    private TextView priceView;
    private Button assignButton;

    // Accessors used by the thread, runnable, handler and listener classes of this screen.
    public static String getTipText(WhiteBoardDispatchFragment fragment) {
        return fragment.tipText;
    }

    public static void setTipText(WhiteBoardDispatchFragment fragment, String tipText) {
        fragment.tipText = tipText;
    }

    public static String getRemark(WhiteBoardDispatchFragment fragment) {
        return fragment.remark;
    }

    public static void setRemark(WhiteBoardDispatchFragment fragment, String remark) {
        fragment.remark = remark;
    }

    public static GetAssignInfoPojo getAssignInfo(WhiteBoardDispatchFragment fragment) {
        return fragment.assignInfo;
    }

    public static void setAssignInfo(WhiteBoardDispatchFragment fragment, GetAssignInfoPojo assignInfo) {
        fragment.assignInfo = assignInfo;
    }

    public static Handler getHandler(WhiteBoardDispatchFragment fragment) {
        return fragment.handler;
    }

    public static ViewTreeObserver.OnPreDrawListener getPreDrawListener(WhiteBoardDispatchFragment fragment) {
        return fragment.preDrawListener;
    }

    public static Button getGradeButton(WhiteBoardDispatchFragment fragment) {
        return fragment.gradeButton;
    }

    public static ImageView getLoadingImage(WhiteBoardDispatchFragment fragment) {
        return fragment.loadingImage;
    }

    public static ImageButton getCloseButton(WhiteBoardDispatchFragment fragment) {
        return fragment.closeButton;
    }

    public static ScrollView getScrollView(WhiteBoardDispatchFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * The button that loads the page again shows when the page could not be had.
     */
    public static void updateCloseButton(WhiteBoardDispatchFragment fragment, boolean show) {
        // Only sets visibility. The click on this button runs loadAssignInfo, which hides the
        // button again while loading.
        fragment.closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void bindAssignInfo(WhiteBoardDispatchFragment fragment, GetAssignInfoPojo info) {
        // Only draws the views. It does not store info, so hasLevel and the level picker keep
        // using whatever setAssignInfo stored.
        fragment.bindInfo(info);
    }

    public static void startAssign(WhiteBoardDispatchFragment fragment, int confirmCode) {
        // The confirm code goes unchanged to GradeNormalizeThread through assign().
        fragment.assign(confirmCode);
    }

    public static void invokeCheckGradePrompt(WhiteBoardDispatchFragment fragment) {
        fragment.checkGradePrompt();
    }

    public static void invokeRefreshGradeText(WhiteBoardDispatchFragment fragment) {
        fragment.refreshGradeText();
    }

    public static void invokeRefreshSubject(WhiteBoardDispatchFragment fragment) {
        fragment.refreshSubject();
    }

    public static void invokeUpdateAssignButton(WhiteBoardDispatchFragment fragment) {
        fragment.updateAssignButton();
    }

    public static void invokeShowAmountDialog(WhiteBoardDispatchFragment fragment, String amount) {
        DialogHelper.ChargeDialog.show(fragment.getActivity(), amount, fragment.extraData);
    }

    /**
     * For 300, 301, 304 and 306 the user can recharge or ask again; for the other codes ask again
     * or let it be. Asking again sends the code back as the confirm code.
     */
    public static void invokeShowMessageDialog(WhiteBoardDispatchFragment fragment, String message, int status) {
        CommonDialog dialog = new CommonDialog(fragment.getActivity());
        dialog.setTitle(message);
        if (status == 300 || status == 301 || status == 304 || status == 306) {
            dialog.setNegativeButton(fragment.getString(R.string.recharge), new RechargeCardsDialogListener(fragment));
        } else {
            dialog.setNegativeButton(fragment.getString(R.string.i_know), new DismissDialogListener3(fragment));
        }
        // Whatever the status, the retry button is built with the status itself, so asking again
        // carries the code the server just returned.
        dialog.setPositiveButton(fragment.getString(R.string.retry), new ConfirmLevelRetryDialogListener(fragment, status));
        dialog.createDialog().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_whiteboard_dispatch;
    }

    @Override
    protected void initViews(View container) {
        // getParcelableExtra returns null when the extra is absent. Replacing null here lets the
        // rest of the class use extraData without checks.
        extraData = getActivity().getIntent().getParcelableExtra("wbExtraData");
        if (extraData == null) {
            extraData = new WhiteBoardExtraData();
        }
        gradeButton = (Button) container.findViewById(R.id.dispatch_grade_button);
        menuButton = (ImageButton) container.findViewById(R.id.dispatch_menu_button);
        loadingImage = (ImageView) container.findViewById(R.id.dispatch_loading);
        closeButton = (ImageButton) container.findViewById(R.id.dispatch_close);
        scrollView = (ScrollView) container.findViewById(R.id.dispatch_scroll);
        bannerPager = (AutoLoopViewPager) container.findViewById(R.id.dispatch_banner);
        tipView = (TextView) container.findViewById(R.id.dispatch_tip);
        teachersGrid = (GridView) container.findViewById(R.id.dispatch_teachers);
        subjectView = (TextView) container.findViewById(R.id.dispatch_subject);
        levelView = (TextView) container.findViewById(R.id.dispatch_level);
        priceView = (TextView) container.findViewById(R.id.dispatch_price);
        assignButton = (Button) container.findViewById(R.id.dispatch_assign);
        // Both texts are set as soon as the views exist. refreshSubject calls storedGrade itself,
        // so it does not rely on the text just put on the grade button.
        refreshGradeText();
        refreshSubject();
    }

    @Override
    protected void initListeners() {
        gradeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        subjectView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        assignButton.setOnClickListener(this);
        // The load starts only after the click listeners are set, so if it fails the close button
        // can already reload the page.
        loadAssignInfo();
    }

    private void loadAssignInfo() {
        // Shows the spinner and hides the reload button until the loader reports back.
        loadingImage.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        // A Handler built with no arguments uses the calling thread's Looper, which here is the
        // main thread. Work posted through it from the background thread therefore reaches the
        // views safely.
        new FetchAndPostThread(this, new Handler(), new AssignInfoLoader(this)).start();
    }

    private void bindInfo(GetAssignInfoPojo info) {
        // A null result leaves every view as it was.
        if (info == null) {
            return;
        }
        // The banner pager shows only when at least one banner exists. Otherwise it is hidden
        // rather than left with an old adapter.
        if (info.banners != null && !info.banners.isEmpty()) {
            bannerPager.setVisibility(View.VISIBLE);
            bannerPager.setAdapter(new BannerPagerAdapter(getActivity(), info.banners));
            bannerPager.setBoundaryCaching(true);
            bannerPager.startAutoScroll();
        } else {
            bannerPager.setVisibility(View.GONE);
        }
        tipView.setText(info.tip);
        // A null teacher list keeps whatever adapter the grid had before.
        if (info.online_teachers != null) {
            teachersGrid.setAdapter(new TeacherBaseAdapter(getActivity(), info.online_teachers));
        }
        // The level picked before is shown again when it is still offered.
        if (info.teacher_levels != null) {
            // The loop does not stop at the first match, so if two levels share a level_type the
            // last one decides. For example, levels [A type 2, B type 2] with assignTutorType 2
            // show B and B's price.
            for (TeacherInfoPojo level : info.teacher_levels) {
                if (level.level_type == assignTutorType) {
                    levelView.setText(level.level);
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(level.price);
                }
            }
        }
    }

    /**
     * Returns the user's grade only when it is non-empty and appears in
     * TeacherFilter.allFilterItems, and null otherwise. An empty grade, or one that is no longer
     * offered, counts as "no grade" everywhere in this class.
     */
    private String storedGrade() {
        String grade = UserInfo.getInstance().getGrade();
        return !TextUtils.isEmpty(grade) && TeacherFilter.allFilterItems.indexOf(grade) >= 0 ? grade : null;
    }

    private void checkGradePrompt() {
        // All three conditions are needed. The prompt opens only once, only when no valid grade is
        // stored, and only while the fragment is resumed, so a popup is never shown over a hidden
        // page.
        if (!gradePromptShown && storedGrade() == null && isResumed()) {
            gradePromptShown = true;
            // performClick runs the same onClick path as a tap, opening the grade popup anchored
            // to the button.
            gradeButton.performClick();
        }
    }

    private void refreshGradeText() {
        String grade = storedGrade();
        gradeButton.setText(grade != null ? grade : getString(R.string.dispatch_choose_grade));
    }

    /**
     * Keeps the subject picked before when the grade still has it, else asks for one again.
     */
    private void refreshSubject() {
        String grade = storedGrade();
        String subject = PrefsManager.getInstance().getString("assign_tutor_subject", "");
        // The saved subject is shown only if a valid grade exists and that grade's subject list
        // contains it. For example, a saved subject that the new grade's list lacks falls back to
        // the "choose subject" prompt.
        if (grade != null && !TextUtils.isEmpty(subject) && SubjectListProvider.getSubjectsForGrade(grade).indexOf(subject) >= 0) {
            subjectView.setText(subject);
        } else {
            subjectView.setText(getString(R.string.dispatch_choose_subject));
        }
    }

    private boolean hasSubject() {
        String grade = storedGrade();
        // Goes by the text subjectView currently shows, not by the saved preference. Whatever
        // refreshSubject or the subject picker last wrote is what counts.
        String subject = subjectView.getText().toString().trim();
        return grade != null && SubjectListProvider.getSubjectsForGrade(grade).indexOf(subject) >= 0;
    }

    private boolean hasLevel() {
        // Without loaded levels no level can match, so the assign click shows the "choose level"
        // toast.
        if (assignInfo == null || assignInfo.teacher_levels == null) {
            return false;
        }
        for (TeacherInfoPojo level : assignInfo.teacher_levels) {
            // The match is on level_type against the static assignTutorType. A default of 0
            // matches only a level whose type is 0.
            if (level.level_type == assignTutorType) {
                return true;
            }
        }
        return false;
    }

    private void updateAssignButton() {
        // Only grade and subject enable the button. The level is checked later, when the button is
        // clicked.
        assignButton.setEnabled(storedGrade() != null && hasSubject());
    }

    private void confirmAssign() {
        CommonDialog dialog = new CommonDialog(getActivity());
        // The dialog title is built from the level text now shown, so it names whatever the level
        // picker last wrote into levelView.
        dialog.setTitle(getString(R.string.dispatch_confirm_title, levelView.getText().toString()));
        // Confirm sits on the negative button and cancel on the positive one. The first request
        // always starts with confirm code 0.
        dialog.setNegativeButton(getString(R.string.dispatch_confirm), new ConfirmLevelDialogListener(this, 0));
        dialog.setPositiveButton(getString(R.string.dispatch_cancel), new DismissDialogListener3(this));
        dialog.createDialog().show();
    }

    private void assign(int confirmCode) {
        // Reads the grade and subject again at request time instead of trusting earlier values,
        // because either may have changed since the button was enabled.
        selectedGrade = storedGrade();
        selectedSubject = subjectView.getText().toString().trim();
        showProgress(getString(R.string.dispatch_assigning));
        new GradeNormalizeThread(this, confirmCode).start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dispatch_grade_button) {
            GradePopupWindow popup = new GradePopupWindow(getActivity());
            popup.setOnGradeSelectedListener(new GradeChangeListener(this));
            popup.setOnDismissListener(new PopupDismissListener(this));
            // Marks the button as selected while its popup is open, which gives the button its
            // pressed look.
            gradeButton.setSelected(true);
            popup.showAsDropDown(gradeButton);
        } else if (id == R.id.dispatch_menu_button) {
            showMoreMenu();
        } else if (id == R.id.dispatch_close) {
            loadAssignInfo();
        } else if (id == R.id.dispatch_subject) {
            // A subject list depends on the grade, so without a valid grade only a toast is shown.
            if (storedGrade() == null) {
                ToastUtil2.showShort(getString(R.string.dispatch_choose_grade));
                return;
            }
            SubjectPickerPopup picker = new SubjectPickerPopup(getActivity(), contentView, subjectView, storedGrade());
            picker.setCallback(new ReloadCallback(this));
            picker.show();
        } else if (id == R.id.dispatch_level) {
            // The level picker needs loaded level data. Before the load finishes, a tap does
            // nothing.
            if (assignInfo == null || assignInfo.teacher_levels == null) {
                return;
            }
            // The picker is given levelView and priceView, so a choice is written straight into
            // them.
            new TeacherPickerPopup(getActivity(), assignInfo.teacher_levels, contentView, levelView, priceView).show();
        } else if (id == R.id.dispatch_assign) {
            if (hasLevel()) {
                confirmAssign();
            } else {
                ToastUtil2.showShort(getString(R.string.dispatch_choose_level));
            }
        }
    }

    private void showMoreMenu() {
        List<MenuPopup.Item> items = new ArrayList<MenuPopup.Item>();
        // One menu item is made per string in the array, in array order. Items have a title and
        // nothing else.
        for (String title : getResources().getStringArray(R.array.dispatch_menu_items)) {
            MenuPopup.Item item = new MenuPopup.Item();
            item.setTitle(title);
            items.add(item);
        }
        MenuPopup popup = new MenuPopup(getActivity());
        popup.setItems(items);
        popup.setItemListener(new MenuItemClickListener(this));
        popup.showAsDropDown(menuButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grade can change on other screens too.
        if (gradeButton != null) {
            refreshGradeText();
            refreshSubject();
            updateAssignButton();
        }
        if (contentView != null) {
            // The same listener instance is added again on every resume.
            contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * One banner image per page; a tap opens what the banner points to.
     */
    public static class BannerPagerAdapter extends PagerAdapter {
        private final Context context;
        private final List<Banner> banners;
        /**
         * One options object is shared by every page of this adapter and caches images both in
         * memory and on disk.
         */
        private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        public BannerPagerAdapter(Context context, List<Banner> banners) {
            this.context = context;
            this.banners = banners;
        }

        /**
         * Builds the arguments for the opened page from the banner at index and then routes by
         * target_activity_id.
         */
        public static void openBanner(BannerPagerAdapter adapter, int index) {
            Banner banner = adapter.banners.get(index);
            Bundle data = new Bundle();
            // POST_ID is added only for a positive id. The int is widened to long for the bundle.
            if (banner.post_id > 0) {
                data.putLong("POST_ID", banner.post_id);
            }
            // TARGET_URL is left out when null, while the share strings below are always put, even
            // as null.
            if (banner.target_url != null) {
                data.putString("TARGET_URL", banner.target_url);
            }
            data.putString("SHARE_TITLE", banner.share_title);
            data.putString("SHARE_CONTENT", banner.share_content);
            data.putString("SHARE_TARGET_URL", banner.share_target_url);
            data.putString("SHARE_IMAGE", banner.share_image);
            // SHARE_ABLE is true only for share exactly 1. Any other value, including 0, means not
            // shareable.
            data.putBoolean("SHARE_ABLE", banner.share == 1);
            ActivityRouter.startTab(adapter.context, banner.target_activity_id, data);
        }

        @Override
        public int getCount() {
            // One page per banner, with no extra pages added for looping. An empty list gives 0,
            // but bindInfo never sets this adapter on an empty list.
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity is the
            // whole check.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating with attachToRoot false and then calling addView below adds the view
            // exactly once. The page view is returned as the key object.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_view, container, false);
            FixedImageView imageView = (FixedImageView) view.findViewById(R.id.banner_item);
            // The listener is given this adapter and the page's position.
            imageView.setOnClickListener(new ViewClickListener(this, position));
            BitmapUtil.displayImage9(imageView, banners.get(position).image_url, imageOptions);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}

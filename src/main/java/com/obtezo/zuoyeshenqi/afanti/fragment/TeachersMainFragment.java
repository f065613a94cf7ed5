/*
 * Runs the teacher home screen: it builds a pull-to-refresh teacher list, filters it by grade,
 * subject and type through one shared TeacherFilter, and decides whether to prompt for a grade or
 * to fetch a red packet. requestTeachers sends the list request, and showCachedTeachers reads the
 * cache. Both use the string from buildTeacherListUrl, so a live request and a cache lookup made
 * with the same filter state use the same URL. showMixedResponse turns a response string into a
 * freshly built adapter. Helper listener, thread and runnable classes hold the fragment and reach
 * its private state only through the static accessors. onAttach must set activityContext before
 * bindViews runs, and bindViews must run before bindListeners.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersBanerActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.pojo.RedPacketPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PullRefreshStarter;

import unnamed.TeacherBinder;
import unnamed.TeacherListAdapter;
import unnamed.TeachersListAdapter;
import unnamed.DialogActionListener;
import unnamed.TeacherHomeParser;
import unnamed.GradePopupWindow;
import unnamed.MenuPopup;
import unnamed.MenuItemClickListener;
import unnamed.TeachersMainPreDrawListener;
import unnamed.TeachersMainMenuListener;
import unnamed.TeachersMainLoadRunnable;
import unnamed.TeachersMainDataThread2;
import unnamed.TeachersMainFetchListener;
import unnamed.TeachersMainErrorListener;
import unnamed.TeachersMainInitRunnable;
import unnamed.TeachersMainStartPullRunnable;
import unnamed.TeachersMainPullRefreshListener;
import unnamed.TeachersMainScrollListener2;
import unnamed.TeachersMainLoadMoreClickListener;
import unnamed.TeachersMainStringChangeListener;
import unnamed.TeachersMainPopupDismissListener;
import unnamed.TeachersMainDrawerListener;
import unnamed.StatusDecoder;
import unnamed.StatusResult;
import unnamed.NetworkManager;
import unnamed.FormRequest2;
import unnamed.TeacherRecommendController;
import unnamed.RedPacketUtils;
import unnamed.SubjectListProvider;
import unnamed.RegistryLocator;
import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.PrefsManager;
import unnamed.TeacherFilter;
import unnamed.ToastUtil2;
import unnamed.StagePopupController;

/**
 * 教师首页
 */
public class TeachersMainFragment extends TabHostBaseFragment implements View.OnClickListener {
    /**
     * Log tag for every Logger.debug call in this class and its inner listeners.
     */
    private final String tag = TeachersMainFragment.class.getSimpleName();

    public final static String KEY_USER_ID = "user_id";

    public final static String KEY_TRAINING_OR_ATTENDANCE = "traing_or_att";

    private Context activityContext;
    private ViewGroup gradeAnchor;
    private ImageButton refreshButton;
    private RelativeLayout filterLayout;
    private ImageView headerImage;
    private Button gradeButton;
    private ImageButton menuButton;

    /**
     * Holds false and is never assigned again.
     */
    private final boolean isInitialized = false;

    // Pull-to-refresh
    private PullToRefreshListView refreshList;
    private ListView teacherListView;
    private TeachersListAdapter teacherAdapter;
    private View footerView;
    private TextView footerButton;
    /**
     * Number of teacher cells that fit across one row, computed in bindViews. It is also sent as
     * teacher_num in requestTeachers and copied into the adapter's gridColumns.
     */
    private int teachersPerPage;
    /**
     * Page counter. reloadTeachers resets it to 0, and the helper classes read and write it
     * through getPageIndex and setPageIndex.
     */
    private int pageIndex;
    /**
     * Last response string, stored and read only by the helper classes through setLastResponse and
     * getLastResponse.
     */
    private String lastResponse;

    private TextView gradeTab;
    private TextView subjectTab;
    private TeacherFilter teacherFilter;
    /**
     * Lazily created grade/subject panel. It stays null until a filter tab is first opened, so
     * every use outside onClick checks for null.
     */
    private StagePopupController filterPopup;

    /**
     * Static, so once checkGradePrompt has opened the grade menu it will not open it again for the
     * rest of the process, even in a new fragment instance.
     */
    private static boolean gradePromptShown = false;
    public static boolean isActive = false;
    /**
     * When true at onResume, it is cleared and applyGradeSelection runs instead of the
     * grade-change check. initViews and onDestroy both reset it to false.
     */
    public static boolean needsRefresh;
    /**
     * Grade seen by the last reload, or the empty string when no valid grade is set. onResume
     * compares it with the current grade to decide whether to reload.
     */
    public static String lastGrade;

    private SharedPreferences preferences;

    /**
     * Extra data from the hosting activity's intent. loadExtraData replaces a missing value with
     * an empty WhiteBoardExtraData, and showMixedResponse and TeacherTrainClickListener pass it
     * on.
     */
    public WhiteBoardExtraData wbExtraData = null;
    /**
     * Reset to 0 by TeacherDialogListener when the recommend flow is cancelled or finished.
     * TeacherTrainClickListener passes true to the controller only once this is above 2.
     */
    private int tryCount = 0;

    private TeacherDialogListener teacherDialogListener;

    /**
     * Page opened by the options menu item with id 1000.
     */
    public final static String CUSTOMER_SERVICE_URL = ObtezoUtils.DEFAULT_HOST + "/customservice";

    private GradePopupWindow.GradeSelectListener popupListener;

    private DialogActionListener gradeSelectListener;

    private DialogActionListener subjectSelectListener;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    // Accessors used by the listener, thread and runnable classes of this screen.
    public static void invokeCheckGradePrompt(TeachersMainFragment fragment) {
        fragment.checkGradePrompt();
    }

    public static ViewTreeObserver.OnPreDrawListener getPreDrawListener(TeachersMainFragment fragment) {
        return fragment.preDrawListener;
    }

    public static void invokeUpdateGradeViews(TeachersMainFragment fragment) {
        fragment.updateGradeViews();
    }

    public static void invokeReloadTeachers(TeachersMainFragment fragment) {
        fragment.reloadTeachersDefault();
    }

    public static void invokeRequestTeachers(TeachersMainFragment fragment) {
        fragment.requestTeachers();
    }

    public static void invokeShowCachedTeachers(TeachersMainFragment fragment) {
        fragment.showCachedTeachers();
    }

    public static void invokeShowMixedResponse(TeachersMainFragment fragment, String response, boolean fromCache) {
        fragment.showMixedResponse(response, fromCache);
    }

    public static boolean invokeShouldShowWhiteboardGuide(TeachersMainFragment fragment) {
        return fragment.shouldShowWhiteboardGuide();
    }

    /**
     * Gives the grade in the coarse form sent to the server, so "高二" comes back as "高中", and null
     * when no valid grade is set.
     */
    public static String getNormalizedGrade(TeachersMainFragment fragment) {
        return fragment.normalizeGrade(fragment.getSelectedGrade());
    }

    public static String getLastResponse(TeachersMainFragment fragment) {
        return fragment.lastResponse;
    }

    public static void setLastResponse(TeachersMainFragment fragment, String response) {
        fragment.lastResponse = response;
    }

    public static int getTeachersPerPage(TeachersMainFragment fragment) {
        return fragment.teachersPerPage;
    }

    public static int getPageIndex(TeachersMainFragment fragment) {
        return fragment.pageIndex;
    }

    public static void setPageIndex(TeachersMainFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
    }

    public static TeacherFilter getTeacherFilter(TeachersMainFragment fragment) {
        return fragment.teacherFilter;
    }

    public static TeachersListAdapter getTeacherAdapter(TeachersMainFragment fragment) {
        return fragment.teacherAdapter;
    }

    public static PullToRefreshListView getRefreshList(TeachersMainFragment fragment) {
        return fragment.refreshList;
    }

    public static ImageButton getRefreshButton(TeachersMainFragment fragment) {
        return fragment.refreshButton;
    }

    public static RelativeLayout getFilterLayout(TeachersMainFragment fragment) {
        return fragment.filterLayout;
    }

    public static Button getGradeButton(TeachersMainFragment fragment) {
        return fragment.gradeButton;
    }

    public static TextView getGradeTab(TeachersMainFragment fragment) {
        return fragment.gradeTab;
    }

    public static TextView getSubjectTab(TeachersMainFragment fragment) {
        return fragment.subjectTab;
    }

    /**
     * Each listener is created once and bound to this instance. onResume can therefore re-register
     * the same preDrawListener object, and the filter popup can be handed the same callbacks on
     * every open.
     */
    public TeachersMainFragment() {
        preDrawListener = new TeachersMainPreDrawListener(this);
        popupListener = new TeachersMainStringChangeListener(this);
        gradeSelectListener = new TeachersMainDrawerListener(this);
        subjectSelectListener = new TeachersMainMenuListener(this);
    }

    /**
     * 显示老师们列表
     */
    private void showMixedResponse(String responseStr, boolean fromCache) {
        // Parses the whole home payload, then replaces the list adapter outright instead of
        // updating the old one. Any state held by the previous adapter is dropped on each call.
        Logger.debug(tag, "mixedResponse " + responseStr);
        TeacherHomeParser parser = new TeacherHomeParser();
        // Once data arrives, the manual refresh button used after a failure is hidden again.
        refreshButton.setVisibility(View.GONE);
        parser.parseHomeData(responseStr);

        teacherAdapter = new TeachersListAdapter((BackActionBarActivity) activityContext,
                parser.getAllTeachers(), new MixedListCallback(), teacherFilter, parser.getBanners());
        teacherAdapter.setExtraData(wbExtraData);
        // A response replayed from cache suppresses the guide, so the guide is tied to live
        // results.
        teacherAdapter.setGuideSuppressed(fromCache);
        teacherAdapter.setTeacherActionListener(new TeacherTrainClickListener());

        // The top grid is built from tutored teachers and the bottom grid from attentioned
        // teachers. The top count comes from the tutor number and the bottom count from the
        // attention number, and the two online counts feed pendingCount and doneCount.
        teacherAdapter.gridColumns = teachersPerPage;
        teacherAdapter.bottomCount = parser.getAttentionNum();
        teacherAdapter.topCount = parser.getTutorNum();
        teacherAdapter.pendingCount = parser.getOnlineAttentionNum();
        teacherAdapter.doneCount = parser.getOnlineTutorNum();
        teacherAdapter.banners = parser.getBanners();
        teacherAdapter.promoText = parser.getRedPacketRemind();
        teacherAdapter.topGridAdapter = new TeacherListAdapter(activityContext, parser.getTutoredTeachers());
        teacherAdapter.bottomGridAdapter = new TeacherListAdapter(activityContext, parser.getAttentionedTeachers());

        teacherListView.setAdapter(teacherAdapter);
    }

    /**
     * 重新加载老师们列表
     */
    private void reloadTeachers(boolean guideChecked) {
        // Shows progress, restarts paging from page 0, then hands the flag unchanged to
        // loadTeachersInBackground. reloadTeachersDefault passes true, and onResume passes false
        // after a grade change.
        showProgress(getResources().getString(R.string.title_refreshing));
        pageIndex = 0;
        loadTeachersInBackground(guideChecked);
    }

    /**
     * 详细年级转换成年级
     */
    private String normalizeGrade(String grade) {
        // Folds a detailed grade into its school stage: "七年级", "八年级" and "九年级" become "初中", and
        // "高一" to "高三" become "高中". Any other value, including null or empty, is returned
        // unchanged.
        String gradeFinal = grade;
        if (!TextUtils.isEmpty(grade)) {
            if ("七年级".equalsIgnoreCase(grade)
                    || "八年级".equalsIgnoreCase(grade)
                    || "九年级".equalsIgnoreCase(grade)) {
                gradeFinal = "初中";
            } else if ("高一".equalsIgnoreCase(grade) ||
                    "高二".equalsIgnoreCase(grade)
                    || "高三".equalsIgnoreCase(grade)) {
                gradeFinal = "高中";
            }
        }
        return gradeFinal;
    }

    /**
     * 在后台线程刷新老师数据
     */
    private void loadTeachersInBackground(boolean fromCache) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread. The thread gets the handler so the
        // runnable can be posted back there.
        Handler handler = new Handler();
        Runnable runnable = new TeachersMainLoadRunnable(this, fromCache);
        Thread thread = new TeachersMainDataThread2(this, handler, runnable);
        thread.start();
    }

    private void bindViews(View container) {
        gradeAnchor = (RelativeLayout) container.findViewById(R.id.drawer_fake);
        gradeButton = (Button) container.findViewById(R.id.stageButton);
        menuButton = (ImageButton) container.findViewById(R.id.menuButton);
        refreshList = (PullToRefreshListView) container.findViewById(R.id.refreshListView);
        // Only pulling from the top triggers a refresh. Loading more is handled by the scroll
        // listener and footer instead.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        teacherListView = refreshList.getRefreshableView();
        refreshButton = (ImageButton) container.findViewById(R.id.refreshButton);
        filterLayout = (RelativeLayout) container.findViewById(R.id.content_filter);
        // Clearing both listeners leaves the filter overlay with no handlers of its own for
        // touches or clicks.
        filterLayout.setOnTouchListener(null);
        filterLayout.setOnClickListener(null);
        headerImage = (ImageView) container.findViewById(R.id.main_top_image);
        gradeTab = (TextView) container.findViewById(R.id.tab_level);
        subjectTab = (TextView) container.findViewById(R.id.tab_subject);

        // Row capacity is the screen width minus 40dp of padding, divided by a 58dp cell. If the
        // two conversions give 120 and 174 pixels, a 1080-pixel screen yields 960 / 174 = 5 cells,
        // with the remainder dropped by integer division.
        final int screenWidth = DisplayUtils.getScreenWidth(activityContext);
        final int contWidth = screenWidth - ObtezoUtils.dpToPx(40);
        final int cellWidth = ObtezoUtils.dpToPx(58);
        teachersPerPage = contWidth / cellWidth;

        // The loading footer is added once here, before any adapter is set. Its text view doubles
        // as the load-more button wired up in bindListeners.
        footerView = LayoutInflater.from(activityContext).inflate(R.layout.view_teachers_loading, null);
        footerButton = (TextView) footerView.findViewById(R.id.txt_load);
        teacherListView.addFooterView(footerView);

        ((BackActionBarActivity) getActivity()).setStatusBarHoldView(container.findViewById(R.id.status_bar_hold));
    }

    /**
     * 显示更多菜单
     *
     * @param anchor 菜单显示的锚点
     */
    private void showMoreMenu(View anchor) {
        // Four fixed entries in this order. MenuItemClickListener receives the fragment and
        // handles the choice, presumably matching items by position, so reordering these may
        // change which action runs.
        List<MenuPopup.Item> menuItems = new ArrayList<MenuPopup.Item>();

        MenuPopup.Item menuItem1 = new MenuPopup.Item();
        menuItem1.setTitle("我的辅导");
        menuItems.add(menuItem1);

        MenuPopup.Item menuItem2 = new MenuPopup.Item();
        menuItem2.setTitle("余额");
        menuItems.add(menuItem2);

        MenuPopup.Item menuItem3 = new MenuPopup.Item();
        menuItem3.setTitle("我的红包");
        menuItems.add(menuItem3);

        MenuPopup.Item menuItem4 = new MenuPopup.Item();
        menuItem4.setTitle("帮助");
        menuItems.add(menuItem4);

        MenuPopup popup = new MenuPopup(activityContext);
        popup.setItems(menuItems);
        popup.setItemListener(new MenuItemClickListener(this));
        popup.showAsDropDown(anchor);
    }

    /**
     * 判断用户是否首次点击老师
     *
     * @return 是否首次点击老师
     */
    private boolean isFirstClickTeacher() {
        // Defaults to true, so a fresh install counts as a first visit until markFirstClickDone
        // stores false.
        return PrefsManager.getInstance().getBoolean("FIRST_CLICK_TEACHER", true);
    }

    private void markFirstClickDone() {
        PrefsManager.getInstance().setBoolean("FIRST_CLICK_TEACHER", false).commit();
    }

    /**
     * 判断是否需要显示画板引导
     *
     * @return 是否需要显示画板引导
     */
    private boolean shouldShowWhiteboardGuide() {
        // Reads the same preference file that initViews opens. A missing "show_whiteboard_guide"
        // flag reads as false, so the guide is shown until that flag becomes true.
        SharedPreferences preferences = activityContext.getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        return !preferences.getBoolean("show_whiteboard_guide", false);
    }

    private void scheduleGuide() {
        Handler handler = new Handler();
        // Posts the start-pull runnable 10ms later on this thread's looper instead of running it
        // immediately.
        handler.postDelayed(new TeachersMainStartPullRunnable(this), 10);
    }

    /**
     * 检查年级选择提醒
     */
    private void checkGradePrompt() {
        // Checks run in priority order and each one ends the method. Already prompted goes first.
        // The first visit comes next and only records the visit. A red packet waiting to be
        // claimed comes before the grade menu. The grade menu opens last, and only when no valid
        // grade is set.
        if (gradePromptShown) {
            return;
        }

        if (isFirstClickTeacher()) {
            markFirstClickDone();
            return;
        }

        if (hasUnclaimedRedPacket()) {
            requestRedPacket();
            return;
        }

        String grade = getSelectedGrade();
        if (grade == null) {
            gradePromptShown = true;
            // Opens the grade menu by simulating a click on the grade button, so the stageButton
            // branch in onClick shows the popup.
            gradeButton.performClick();
        }
    }

    private boolean hasUnclaimedRedPacket() {
        // A stored stamp of 0 means none has been saved. RedPacketUtils decides from the stamp
        // whether a packet is still unclaimed, and requestRedPacket stores a new stamp.
        int stamp = PrefsManager.getInstance().getInt("red_packet", 0);
        boolean expired = RedPacketUtils.isUnclaimed(stamp);
        return expired;
    }

    /**
     * 获取已设置年级
     *
     * @return 已设置年级
     */
    private String getSelectedGrade() {
        // A grade counts only if it is non-empty and appears in TeacherFilter.allFilterItems.
        // Anything else returns null, and callers treat that as "no grade set".
        String levelName = UserInfo.getInstance().getGrade();
        if (!TextUtils.isEmpty(levelName) && TeacherFilter.allFilterItems.indexOf(levelName) >= 0) {
            return levelName;
        }
        return null;
    }

    /**
     * 根据年级更新界面上相关的文字
     */
    private void updateGradeViews() {
        // 年级
        String levelName = getSelectedGrade();
        // The grade is pushed into the filter even when it is null, before the button and popup
        // are updated.
        teacherFilter.setGradeByName(levelName);
        // 选择年级按钮
        if (levelName != null) {
            gradeButton.setText(levelName);
        } else {
            gradeButton.setText("请选择年级");
        }
        // 判断是否需要提醒
        checkGradePrompt();
        // 更新弹出的界面
        if (filterPopup != null) {
            filterPopup.setStage(levelName);
        }
        // 更新科目
        String subjectName = teacherFilter.getSubjectStr();
        // If the current subject is not offered for the new grade, the index falls back to 0, the
        // first entry of the list built with its "all" option. Otherwise the matching index is
        // kept.
        int subjectIndex = SubjectListProvider.getSubjectsForGradeMaybeAll(levelName,
                true).indexOf(subjectName);
        if (subjectIndex == -1) {
            teacherFilter.setSubjectIndex(0);
        } else {
            teacherFilter.setSubjectIndex(subjectIndex);
        }
        // 设置按钮文字
        gradeTab.setText(teacherFilter.buildSubjectTypeFilter());
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        gradeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // Created here, before any teacher button can be tapped, because TeacherTrainClickListener
        // passes it to every TeacherRecommendController.
        teacherDialogListener = new TeacherDialogListener();

        gradeTab.setOnClickListener(this);
        subjectTab.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        refreshList.setOnRefreshListener(new TeachersMainPullRefreshListener(this));

        teacherListView.setOnScrollListener(new TeachersMainScrollListener2(this));

        footerButton.setOnClickListener(new TeachersMainLoadMoreClickListener(this));
    }

    /**
     * 重新加载老师列表
     */
    private void reloadTeachersDefault() {
        reloadTeachers(true);
    }

    /**
     * 在后台重新加载老师数据
     */
    private void reloadFromServer() {
        // Unlike reloadTeachers, this shows no progress and keeps the current page index.
        loadTeachersInBackground(true);
    }

    /**
     * 优先显示缓存的老师们
     */
    private void showCachedTeachers() {
        // Looks up the cache under the same URL that requestTeachers gives its request. If nothing
        // is cached, the list is left as it is.
        String cachedResponse = NetworkManager.getInstance()
                .getCachedResponse(buildTeacherListUrl());
        if (cachedResponse != null) {
            showMixedResponse(cachedResponse, true);
        }
    }

    /**
     * 正式发起老师列表请求
     */
    private void requestTeachers() {
        // The filter supplies gender, order and teacher_num. Grade and subject are added only when
        // they are non-empty, and grade is sent in its stage form from normalizeGrade.
        FormRequest2.Builder builder = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_teachers_mix_list/").addCommonParams()
                .addImei().addTerminalType()
                .addParam("gender", teacherFilter.getTypeIndex())
                .addParam("order", teacherFilter.indexValues[teacherFilter.getSortIndex()])
                .addParam("teacher_num", teachersPerPage);
        String gradeName = normalizeGrade(getSelectedGrade());
        if (!TextUtils.isEmpty(gradeName)) {
            builder.addParam("grade", gradeName);
        }
        if (!TextUtils.isEmpty(teacherFilter.getSubjectStr())) {
            builder.addParam("subject", teacherFilter.getSubjectStr());
        }
        builder.setListener(new TeachersMainFetchListener(this));
        builder.setErrorListener(new TeachersMainErrorListener(this));
        FormRequest2 request = builder.build();
        // The built request's URL is replaced with the filter-based string, which makes it match
        // the key showCachedTeachers reads.
        request.setUrl(buildTeacherListUrl());
        NetworkManager.getInstance().addRequest(request);
    }

    private String buildTeacherListUrl() {
        // The parts are joined with no separators, then a literal "2" is added. For type 0, grade
        // "初中" and subject "数学", the path ends in "/wb_get_teachers_mix_list/0初中数学2".
        String url = ObtezoUtils.DEFAULT_HOST + "/white_board/wb_get_teachers_mix_list/"
                + teacherFilter.getTypeIndex() + teacherFilter.getGradeStr()
                + teacherFilter.getSubjectStr() + "2";
        return url;
    }

    /**
     * 依据年级改变科目，显示引导，并显示提示信息
     */
    private void applyGradeSelection() {
        // Does nothing when no valid grade is set. Otherwise it reselects the subject from
        // TeacherRecommendController.teacherName, falling back to index 0, then schedules the
        // guide and shows a toast.
        String levelName = getSelectedGrade();
        if (!TextUtils.isEmpty(levelName)) {
            // 更新级别
            teacherFilter.setGradeByName(levelName);
            // 更新科目
            int subjectIndex = SubjectListProvider.getSubjectsForGradeMaybeAll(levelName,
                    true).indexOf(TeacherRecommendController.teacherName);
            if (subjectIndex == -1) {
                teacherFilter.setSubjectIndex(0);
            } else {
                teacherFilter.setSubjectIndex(subjectIndex);
            }
            // 设置按钮文字
            gradeTab.setText(teacherFilter.buildSubjectTypeFilter());
            // 设置引导
            scheduleGuide();
            // 显示提示信息
            ToastUtil2.showShort(levelName + TeacherRecommendController.teacherName + "的学科老师都在这里啦");
        }
    }

    private void requestRedPacket() {
        // The stamp is saved before the request is sent. The stored value is replaced even when
        // the request later fails.
        PrefsManager.getInstance().setInt("red_packet", RedPacketUtils.currentStamp()).commit();
        // A GET with platform, version and install id in the query string. Replies go to the inner
        // listeners below.
        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST +
                        "/white_board/red_packet_activity/?platform=a&version=" +
                        ObtezoUtils.getLoadingTitle() + "&install_id=" +
                        UserInfo.getInstance().getInstallId())
                .setMethod(Request.Method.GET)
                .setListener(new RedPacketResponseListener())
                .setErrorListener(new RedPacketErrorListener())
                .build();
        NetworkManager.getInstance().addRequest(request);
    }

    @Override
    protected void initViews(View container) {
        // Clears the static refresh flag left by an earlier instance, so the first onResume does
        // not run applyGradeSelection.
        needsRefresh = false;
        preferences = getActivity().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        teacherFilter = new TeacherFilter(false);
        teacherFilter.enableAllOption(true);
        // The filter is built with its "all" option enabled, then seeded with the extra data's
        // thumbnail URL before any view reads it.
        loadExtraData();
        if (wbExtraData != null) {
            teacherFilter.applyFilterAndSubject(null, wbExtraData.getThumbnailUrl());
        }
        bindViews(container);
        // Records the starting grade so that onResume reloads only when the user later changes it.
        lastGrade = TextUtils.isEmpty(getSelectedGrade()) ? "" : getSelectedGrade();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean handled = false;

        // Back is consumed only to close an open filter panel. Every other key, and Back with the
        // panel closed, goes to the base class.
        if (evt.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, evt);
        }

        return handled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teachers_main;
    }

    @Override
    protected void initListeners() {
        // On a first visit the intro page opens in the browser activity. The first-visit flag is
        // not cleared here but by checkGradePrompt.
        if (isFirstClickTeacher()) {
            // 显示介绍页面
            Intent intent = new Intent(activityContext, BrowserNewActivity.class);
            Bundle bundle = new Bundle();
            String targetUrl = ObtezoUtils.DEFAULT_HOST +
                    "/latest_activity/show_activity_html/?activity=white_board/intro";
            bundle.putString("TARGET_URL", targetUrl);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        bindListeners();
        // 延迟执行初始化
        Handler handler = new Handler();
        // Initialisation is posted 30ms later instead of being run inside this call.
        handler.postDelayed(new TeachersMainInitRunnable(this), 30);
    }

    public WhiteBoardExtraData loadExtraData() {
        // Falls back to an empty instance, so after this call wbExtraData is never null.
        wbExtraData = getActivity().getIntent().getParcelableExtra("wbExtraData");
        if (wbExtraData == null) {
            wbExtraData = new WhiteBoardExtraData();
        }
        return wbExtraData;
    }

    protected void onMenuButtonClick() {
        showMoreMenu(menuButton);
    }

    @Override
    public void onTabRefresh() {
        Logger.debug(tag, "onClickTabToRefresh");
        // Starts a programmatic pull-to-refresh from the top. Before the views are bound, this
        // does nothing.
        if (refreshList != null) {
            PullRefreshStarter.setRefreshing(refreshList, PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // bindViews, showMixedResponse and the popups all use this context, so it must be set
        // before the views are built.
        activityContext = activity;
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View view) {
        String levelName = null;
        switch (view.getId()) {
            case R.id.stageButton:
                // 年级按钮点击
                if (!gradeButton.isSelected()) {
                    // 关闭弹出菜单
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                    // 显示菜单
                    GradePopupWindow teachersMainMenu = new GradePopupWindow(activityContext);
                    teachersMainMenu.setOnGradeSelectedListener(popupListener);
                    teachersMainMenu.setOnDismissListener(new TeachersMainPopupDismissListener(this));
                    teachersMainMenu.showAsDropDown(gradeAnchor);
                }
                gradeButton.setSelected(!gradeButton.isSelected());
                break;
            case R.id.menuButton:
                onMenuButtonClick();
                break;
            case R.id.refreshButton:
                // 刷新按钮点击，重新加载老师数据
                showProgress(getResources().getString(R.string.title_loading));
                requestTeachers();
                break;
            case R.id.tab_level:
                // 年级按钮点击，年级选择弹出框显示或关闭
                if (gradeTab.isSelected()) {
                    // 更新界面
                    gradeTab.setSelected(false);
                    // 关闭界面
                    filterPopup.dismiss();
                } else {
                    // 设置按钮状态
                    gradeTab.setSelected(true);
                    subjectTab.setSelected(false);
                    // 创建弹出的界面
                    if (filterPopup == null) {
                        // Built once and reused by both tabs. It is given the adapter current at
                        // creation time, so a later adapter built by showMixedResponse is not
                        // passed in here.
                        filterPopup = new StagePopupController(activityContext, teacherFilter,
                                filterLayout, gradeTab, subjectTab, teacherAdapter);
                    }
                    // 设置界面监听器
                    filterPopup.setCallback(gradeSelectListener);
                    // 获取用户已设置年级
                    levelName = PrefsManager.getInstance().getString("GRADE", "");
                    // 更新弹出界面
                    filterPopup.setStage(levelName);
                    // 显示界面
                    filterPopup.showLevelPanel();
                }
                break;
            case R.id.tab_subject:
                if (subjectTab.isSelected()) {
                    // 更新界面
                    subjectTab.setSelected(false);
                    // 关闭界面
                    filterPopup.dismiss();
                } else {
                    // 设置按钮状态
                    gradeTab.setSelected(false);
                    subjectTab.setSelected(true);
                    // 创建弹出的界面
                    if (filterPopup == null) {
                        filterPopup = new StagePopupController(activityContext, teacherFilter,
                                filterLayout, gradeTab, subjectTab, teacherAdapter);
                    }
                    // 设置界面监听器
                    filterPopup.setCallback(subjectSelectListener);
                    // 显示界面
                    filterPopup.showSubjectPanel();
                }
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        String title = getString(R.string.menu_customer_service);
        // Item id 1000 is the value onOptionsItemSelected matches to open the customer-service
        // page.
        MenuItem item1 = menu.add(Menu.NONE, 1000, Menu.NONE, title);
        // Older platforms set the action flag through the support-library helper, and newer ones
        // call the framework method directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            MenuItemCompat.setShowAsAction(item1, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        else
            item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onDestroy() {
        // The filter panel is dismissed before teardown so it does not outlive this fragment.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        super.onDestroy();
        needsRefresh = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case 1000:
                Intent intent = new Intent(activityContext, TeachersBanerActivity.class);
                intent.putExtra("web_url", CUSTOMER_SERVICE_URL);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the static flag is set, it is cleared and applyGradeSelection runs. Otherwise the
        // list reloads only if a valid grade is set and it differs, ignoring case, from lastGrade.
        // lastGrade is then updated, so reloads happen once per change.
        if (needsRefresh) {
            needsRefresh = false;
            applyGradeSelection();
        } else {
            String gradeStr = getSelectedGrade();
            if (!TextUtils.isEmpty(gradeStr) && !lastGrade.equalsIgnoreCase(gradeStr)) {
                reloadTeachers(false);
                lastGrade = TextUtils.isEmpty(getSelectedGrade()) ? "" : getSelectedGrade();
            }
        }
        // 设置布局绘制监听器
        contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    class TeacherTrainClickListener implements TeacherBinder {
        @Override
        public void bind(Teacher teacher, Button trainButton) {
            // Unsupported devices only get a toast. On supported devices, a
            // TeacherRecommendController is built for the tapped teacher with the current grade
            // and subject, and requestTeacher is called with 3 and 0. The boolean argument is true
            // only when tryCount is above 2.
            if (!DisplayUtils.isDeviceSupported()) {
                ToastUtil2.showLong("非常抱歉，您的机型暂不支持此功能");
            } else {
                Logger.debug("train", "try time: " + tryCount);
                if (tryCount > 2) {
                    TeacherRecommendController recommendController = new TeacherRecommendController(activityContext,
                            1,
                            trainButton,
                            teacher, wbExtraData,
                            teacherFilter.getGradeStr(),
                            teacherFilter.getSubjectStr(),
                            true,
                            teacherDialogListener);
                    recommendController.requestTeacher(TeachersMainFragment.this, 3, 0);
                } else {
                    TeacherRecommendController recommendController = new TeacherRecommendController(activityContext,
                            1,
                            trainButton,
                            teacher, wbExtraData,
                            teacherFilter.getGradeStr(),
                            teacherFilter.getSubjectStr(),
                            false,
                            teacherDialogListener);
                    recommendController.requestTeacher(TeachersMainFragment.this, 3, 0);
                }
            }
        }

    }

    class RedPacketErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Logger.debug(tag, "Failure listener : " + volleyError);
            ToastUtil2.showShort("网络请求错误!");
        }
    }

    class RedPacketResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // A null result is treated as a network problem. Status 0 means success, and any other
            // status shows the server's own message.
            StatusResult result = StatusDecoder.parseResultFromMeta(response);
            if (result == null) {
                ToastUtil2.showShort("请检查网络!");
                return;
            }
            if (result.getStatus() == 0) {
                String data = StatusDecoder.getDataFromResponse(response);
                if (!TextUtils.isEmpty(data)) {
                    RedPacketPojo red = RegistryLocator.get(data, RedPacketPojo.class);
                    // The claim screen opens only when the payload has a non-empty id and the
                    // fragment is still attached, since getActivity() returns null after detach.
                    if (red != null && !TextUtils.isEmpty(red.id) && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), GetRedPacketActivity.class);
                        intent.putExtra("red_packet_activity", red);
                        startActivity(intent);
                    }
                }
            } else {
                // Show the message from server
                ToastUtil2.showShort(result.getMessage());
            }
        }
    }

    /**
     * 混合列表回调
     */
    class MixedListCallback implements TeachersListAdapter.TeacherListListener {
        @Override
        public void onFirstItemClick() {
            // Scrolls to list position 2 first, then opens the matching filter tab by routing the
            // view through onClick.
            teacherListView.setSelection(2);
            onClick(gradeTab);
        }

        @Override
        public void onSecondItemClick() {
            teacherListView.setSelection(2);
            onClick(subjectTab);
        }

        @Override
        public void onGuideDismissed() {
            checkGradePrompt();
        }
    }

    /**
     * 选择老师回调
     */
    class TeacherDialogListener implements TeacherRecommendController.RecommendCallback {
        @Override
        public void onCancelled() {
            // Cancelling resets the retry count and refetches the list in the background without a
            // progress dialog.
            tryCount = 0;
            TeachersMainFragment.this.reloadFromServer();
        }

        @Override
        public void onTeacherSelected(Teacher teacher, int position) {
            // Records the chosen position on the teacher, then reapplies the grade and subject
            // selection.
            teacher.setPosition(position);
            TeachersMainFragment.this.applyGradeSelection();
        }

        @Override
        public void onFinished() {
            tryCount = 0;
        }
    }
}

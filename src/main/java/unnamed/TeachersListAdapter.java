/*
 * Drives a teacher list whose first row is a grid block (banners, promo and two teacher grids),
 * whose second row is a filter and sort header, and whose later rows each show one teacher.
 * createView picks the row type from the position and fills a recycled or newly inflated view
 * through a holder. The public counts, grid adapters and promo text are read on each bind of row
 * 0, so changes show at its next redraw. Clicks go to small listener classes that call back here
 * to open sub-screens, the bonus screen or banners, and a three-step guide popup chain is anchored
 * on views captured while binding position 2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Banner;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.skin.SkinButton;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.obtezo.zuoyeshenqi.afanti.view.FixedImageView;
import com.obtezo.zuoyeshenqi.afanti.view.ScrollGridView;
import com.obtezo.zuoyeshenqi.afanti.widget.banner.AutoLoopViewPager;
import com.obtezo.zuoyeshenqi.afanti.widget.banner.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TeachersListAdapter extends SkinBaseAdapter {
    final String logTag = "TeachersItemAdapter";
    BackActionBarActivity activity;
    /**
     * Whiteboard data passed to every screen opened from this list; it may stay null, which
     * getExtraData replaces with an empty instance.
     */
    private WhiteBoardExtraData extraData;

    // View Type Related.
    private final int viewTypeCount = 3;
    /**
     * Position 0 is the grid block, 1 the filter header and every later position a teacher;
     * getViewTypeCount reports these three so views are recycled only among rows of the same type.
     */
    private final int viewTypeGrid = 0;
    private final int viewTypeHeader = 1;
    private final int viewTypeTeacher = 2;

    // Headers
    private RelativeLayout bannerContainer;
    /**
     * The banner views live on the adapter rather than in GridViewHolder; they are looked up only
     * when row 0 is inflated and are reused by setBanners on every later bind.
     */
    private AutoLoopViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;

    /**
     * Frame animation taken from the promo image background and started each time row 0 is bound
     * with promo text.
     */
    private AnimationDrawable promoAnimation;

    /**
     * Adapters for the two grids in row 0, attached again on each bind of that row.
     */
    public TeacherListAdapter topGridAdapter;
    public TeacherListAdapter bottomGridAdapter;
    public String promoText;
    /**
     * Column count applied to both grids whenever row 0 is bound.
     */
    public int gridColumns;

    /**
     * Sizes of the top and bottom sections; a zero hides that section's title, panel and the icon,
     * and both zero hide the whole section body.
     */
    public int topCount;
    public int bottomCount;

    /**
     * Numerators shown in the section titles, e.g. doneCount 3 with topCount 5 puts 3/5 at the end
     * of the top title.
     */
    public int doneCount;
    public int pendingCount;

    /**
     * When true, row 0 hides its section header; it is read again on each bind.
     */
    public boolean hideHeader;

    private String pageTag;

    // Header
    private TeacherFilter filter;

    // Holders
    static class GridViewHolder {
        LinearLayout sectionHeader;
        LinearLayout sectionBody;

        ImageView icon;
        TextView titleText;
        ScrollGridView topGrid;
        Button topButton;
        RelativeLayout topPanel;

        TextView subtitleText;
        ScrollGridView bottomGrid;
        Button bottomButton;
        RelativeLayout bottomPanel;

        ImageView promoImage;
        TextView promoText;
        ImageView promoIcon;
        RelativeLayout promoPanel;
    }

    static class HeaderViewHolder {
        TextView title;
        TextView subtitle;
    }

    static class TeacherViewHolder {
        LinearLayout container;
        CircleImageView avatar;
        TextView nameText;
        TextView scoreText;
        SkinButton actionButton;
        TextView levelText;
        TextView tipText;
        TextView gradeText;
        TextView introText;
        TextView priceText;
        TextView detailText;
        TextView badgeText;
    }

    /**
     * Callbacks for the filter header's two texts and for the end of the guide chain; the adapter
     * calls them without a null check, so a listener must be supplied.
     */
    public interface TeacherListListener {
        void onFirstItemClick();
        void onSecondItemClick();
        void onGuideDismissed();
    }

    /**
     * Teacher rows follow the two fixed rows, so list index i is shown at position i + 2; a null
     * list leaves only the fixed rows.
     */
    public List<Teacher> teachers;
    private LayoutInflater inflater;
    TeacherListListener listener;
    /**
     * Receives action button clicks; it is null until setTeacherActionListener is called, and
     * clicks are ignored meanwhile.
     */
    TeacherBinder teacherActionListener;
    private DisplayImageOptions imageOptions;
    /**
     * Banners for the pager in row 0; null or empty hides the banner container.
     */
    public List<Banner> banners;

    /**
     * guideShown holds the last value read from the guide preference; guideSuppressed, when set,
     * keeps showGuideIfNeeded from starting the chain.
     */
    private boolean guideShown;
    private boolean guideSuppressed;

    /**
     * Views of the teacher at position 2, captured during binding and used as anchors for the
     * second and third guide steps; while they are null those steps end the chain instead.
     */
    private Button firstTeacherButton;
    private ImageView firstTeacherAvatar;

    /**
     * @param teacherList   List of teacher info.
     */
    public TeachersListAdapter(BackActionBarActivity activity, List<Teacher> teacherList, TeacherListListener listener,
                               TeacherFilter filter, List<Banner> banners) {
        super(activity);
        this.activity = activity;
        this.teachers = teacherList;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;

        this.filter = filter;
        this.banners = banners;

        // The placeholder image is used while loading, for an empty URI and on failure; loaded
        // images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo).showImageForEmptyUri(R.drawable.photo)
                .showImageOnFail(R.drawable.photo).cacheInMemory(true).cacheOnDisk(true).build();

        // The same preferences file that markGuideShown writes, holding the guide-shown flag.
        preferences = activity.getSharedPreferences("FIRST_PREFERENCES_2_0_0",
                activity.MODE_PRIVATE);

        // Label for an available teacher's action button, read from PrefsManager under the key as
        // spelled here with the string resource passed as the default.
        whiteboardButtonText = PrefsManager.getInstance().getString("whiteborad_button_text",
                activity.getResources().getString(R.string.teacher_item_whiteboard));

        handler = new Handler();
    }

    @Override
    public int getCount() {
        // Two fixed rows plus one per teacher, e.g. 5 teachers give 7 rows; a null list still
        // gives the two fixed rows.
        return teachers != null ? teachers.size() + 2 : 2;
    }

    /**
     * This indexes teachers by position minus 2, matching the teacher rows; the two fixed rows
     * have no teacher.
     */
    @Override
    public Object getItem(int position) {
        return teachers != null && position >= 2 ? teachers.get(position - 2) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeGrid;
        } else if (position == 1) {
            return viewTypeHeader;
        } else {
            return viewTypeTeacher;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    final WhiteBoardExtraData getExtraData() {
        // Returns a new empty object when none was set, so the bundles built by startSubActivity
        // and the teacher-info listener always carry a non-null parcel.
        return extraData == null ? new WhiteBoardExtraData() : extraData;
    }

    /**
     * With entries, shows the container and installs a new pager adapter; more than one banner
     * turns on auto-scroll and attaches the indicator, exactly one turns scrolling off, and null
     * or empty hides the container. It relies on the banner view fields set when row 0 was
     * inflated.
     */
    private void setBanners(List<Banner> banners) {
        if (banners != null && banners.size() != 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerPager.setDirection(1500);
            bannerPager.setBoundaryCaching(true);
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(activity, banners);
            bannerPager.setAdapter(pagerAdapter);
            if (this.banners.size() > 1) {
                bannerPager.setAutoScrollDurationFactor(10);
                bannerPager.setInterval(5000);
                bannerPager.startAutoScroll();
                bannerIndicator.setViewPager(bannerPager);
            } else {
                bannerPager.setCanScroll(false);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * obtain view of the specified position.
     *
     * @param position    specified position.
     * @param convertView reuse view.
     * @param parent      parent view group.
     * @return new view.
     */
    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        // Row 0: the grid block with banners, promo and the two teacher sections.
        if (getItemViewType(position) == viewTypeGrid) {
            GridViewHolder viewHolder;
            // A fresh inflation also refreshes the adapter-level banner view fields, which later
            // binds of row 0 reuse.
            if (convertView == null) {
                viewHolder = new GridViewHolder();

                convertView = inflater.inflate(R.layout.teacher_list_grid_header, null);

                bannerContainer = (RelativeLayout) convertView.findViewById(R.id.teacher_list_banner);
                bannerPager = (AutoLoopViewPager) convertView.findViewById(R.id.teacher_list_banner_pager);
                bannerIndicator = (CirclePageIndicator) convertView.findViewById(R.id.teacher_list_banner_indicator);

                viewHolder.sectionHeader = (LinearLayout) convertView.findViewById(R.id.teacher_list_header);
                viewHolder.sectionBody = (LinearLayout) convertView.findViewById(R.id.teacher_list_section_body);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.teacher_list_title_text);
                viewHolder.topGrid = (ScrollGridView) convertView.findViewById(R.id.teacher_list_top_grid);
                viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.teacher_list_subtitle_text);
                viewHolder.bottomGrid = (ScrollGridView) convertView.findViewById(R.id.teacher_list_bottom_grid);

                viewHolder.topPanel = (RelativeLayout) convertView.findViewById(R.id.teacher_list_title_layout);
                viewHolder.bottomPanel = (RelativeLayout) convertView.findViewById(R.id.teacher_list_subtitle_layout);

                viewHolder.topButton = (Button) convertView.findViewById(R.id.teacher_list_title_action);
                viewHolder.bottomButton = (Button) convertView.findViewById(R.id.teacher_list_subtitle_action);

                viewHolder.icon = (ImageView) convertView.findViewById(R.id.teacher_list_promo_icon);
                viewHolder.promoPanel = (RelativeLayout) convertView.findViewById(R.id.teacher_list_promo_layout);
                viewHolder.promoText = (TextView) convertView.findViewById(R.id.teacher_list_promo_text);
                viewHolder.promoImage = (ImageView) convertView.findViewById(R.id.teacher_list_promo_image);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) convertView.getTag();
            }

            // Builds a new banner pager adapter on every bind of this row and, for several
            // banners, calls startAutoScroll again.
            setBanners(banners);

            // The promo panel shows only with non-empty text; the promo image background must be
            // an AnimationDrawable for the cast to hold.
            if (!TextUtils.isEmpty(promoText)) {
                viewHolder.promoPanel.setVisibility(View.VISIBLE);
                viewHolder.promoText.setText(promoText);
                promoAnimation = (AnimationDrawable) viewHolder.promoImage.getBackground();
                promoAnimation.start();
            } else {
                viewHolder.promoPanel.setVisibility(View.GONE);
            }

            // The bonus listener opens the bonus screen only after the login check passes.
            viewHolder.promoPanel.setOnClickListener(new BonusButtonListener(this));

            viewHolder.topGrid.setNumColumns(gridColumns);
            viewHolder.bottomGrid.setNumColumns(gridColumns);

            // All sections are shown first and the branches then hide what the counts leave
            // empty, so a recycled row does not keep views hidden by an earlier bind.
            viewHolder.sectionBody.setVisibility(View.VISIBLE);
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.topPanel.setVisibility(View.VISIBLE);
            viewHolder.subtitleText.setVisibility(View.VISIBLE);
            viewHolder.bottomPanel.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            // For example, topCount 0 with bottomCount 4 hides only the top title, the top panel
            // and the icon, leaving the bottom section shown.
            if (topCount == 0 && bottomCount == 0) {
                viewHolder.sectionBody.setVisibility(View.GONE);
            } else if (topCount == 0) {
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.topPanel.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.GONE);
            } else if (bottomCount == 0) {
                viewHolder.subtitleText.setVisibility(View.GONE);
                viewHolder.bottomPanel.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.GONE);
            }

            if (hideHeader) {
                viewHolder.sectionHeader.setVisibility(View.GONE);
            } else {
                viewHolder.sectionHeader.setVisibility(View.VISIBLE);
            }

            // The title text and the top button both open sub-screen index 1; the subtitle text
            // and the bottom button both open index 2.
            viewHolder.titleText.setOnClickListener(new FirstTrainingClickListener(this));

            viewHolder.topButton.setOnClickListener(new SecondTrainingClickListener(this));

            viewHolder.subtitleText.setOnClickListener(new FirstAttendanceClickListener(this));

            viewHolder.bottomButton.setOnClickListener(new SecondAttendanceClickListener(this));

            // Each title is its resource prefix followed by the counters and a full-width closing
            // bracket, e.g. doneCount 2 and topCount 5 give the prefix, then 2/5 and the bracket.
            String firstTitle = activity.getString(R.string.teacher_list_training_title);
            firstTitle += doneCount + "/" + topCount + "）";

            String secondTitle = activity.getString(R.string.teacher_list_attendance_title);
            secondTitle += pendingCount + "/" + bottomCount + "）";

            viewHolder.titleText.setText(firstTitle);
            viewHolder.subtitleText.setText(secondTitle);

            // Reattached on each bind, so replacing the public grid adapter fields takes effect at
            // the next redraw of row 0.
            viewHolder.topGrid.setAdapter(topGridAdapter);
            viewHolder.bottomGrid.setAdapter(bottomGridAdapter);
        } else if (getItemViewType(position) == viewTypeHeader) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.teacher_list_header, null);

                holder.title = (TextView) convertView.findViewById(R.id.teacher_select_grade);
                holder.subtitle = (TextView) convertView.findViewById(R.id.teacher_select_order);

                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            holder.title.setText(filter.getFilterStr());
            holder.subtitle.setText(filter.getSortStr());

            // Both header texts forward to the list listener, the title to its first-item callback
            // and the subtitle to its second.
            holder.title.setOnClickListener(new FirstHeaderClickListener(this));

            holder.subtitle.setOnClickListener(new SecondHeaderClickListener(this));
        } else {
            // Positions from 2 on show teachers.get(position - 2).
            TeacherViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.teacher_list_item, null);

                viewHolder = new TeacherViewHolder();
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.teacher_item_container);

                viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.teacher_item_avatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.teacher_item_name_text);
                viewHolder.scoreText = (TextView) convertView.findViewById(R.id.teacher_item_score_text);
                viewHolder.actionButton = (SkinButton) convertView.findViewById(R.id.teacher_item_action_button);

                viewHolder.levelText = (TextView) convertView.findViewById(R.id.teacher_item_question_level);
                viewHolder.tipText = (TextView) convertView.findViewById(R.id.teacher_item_tip_text);

                viewHolder.gradeText = (TextView) convertView.findViewById(R.id.teacher_item_grade_text);
                viewHolder.introText = (TextView) convertView.findViewById(R.id.teacher_item_intro_text);

                viewHolder.priceText = (TextView) convertView.findViewById(R.id.teacher_item_price_text);
                viewHolder.detailText = (TextView) convertView.findViewById(R.id.teacher_item_detail_text);

                viewHolder.badgeText = (TextView) convertView.findViewById(R.id.teacher_item_badge_text);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TeacherViewHolder) convertView.getTag();
            }

            // A position with no matching teacher hides the row's content but keeps its space,
            // since an INVISIBLE view still takes part in layout.
            if (teachers == null || position - 2 < 0 || position - 2 >= teachers.size()) {
                viewHolder.container.setVisibility(View.INVISIBLE);
            } else {
                Teacher teacher = teachers.get(position - 2);
                // Avatars with a URL load through AvatarLoader with the position passed along;
                // without one the placeholder is set so a recycled row drops the previous avatar.
                if (teacher.getIconUrl() != null) {
                    AvatarLoader.load(viewHolder.avatar, teacher.getIconUrl(), position);
                } else {
                    viewHolder.avatar.setImageResource(R.drawable.photo);
                }
                viewHolder.nameText.setText(teacher.getUserName());
                // The star value is shown divided by ten, e.g. 45 becomes 4.5.
                viewHolder.scoreText.setText(teacher.getStar() / 10.0 + "");

                // Detail, price, level, grade and intro are set when they have a value and cleared
                // otherwise, so a recycled row does not keep the previous teacher's text.
                if (!TextUtils.isEmpty(teacher.getBriefDetail())) {
                    viewHolder.detailText.setText(teacher.getBriefDetail());
                } else {
                    viewHolder.detailText.setText("");
                }
                if (!TextUtils.isEmpty(teacher.getPrice())) {
                    // Price and unit are joined with no separator.
                    viewHolder.priceText.setText(teacher.getPrice() + teacher.getPriceUnit());
                } else {
                    viewHolder.priceText.setText("");
                }

                if (teacher.getLevel() != null && !teacher.getLevel().isEmpty()) {
                    viewHolder.levelText.setText(teacher.getLevel());
                } else {
                    viewHolder.levelText.setText("");
                }

                // The tip text is hidden rather than blanked when there is no comment tag.
                if (teacher.getCommentTag() != null && !teacher.getCommentTag().isEmpty()) {
                    viewHolder.tipText.setVisibility(View.VISIBLE);
                    viewHolder.tipText.setText(teacher.getCommentTag());
                } else {
                    viewHolder.tipText.setVisibility(View.GONE);
                }

                // Only position 2, the first teacher, supplies the guide anchors; each rebind of
                // that position replaces them with the current views.
                if (position == 2) {
                    firstTeacherButton = viewHolder.actionButton;
                    firstTeacherAvatar = viewHolder.avatar;
                }

                if (teacher.getGrade() != null && !teacher.getGrade().isEmpty()) {
                    viewHolder.gradeText.setText(teacher.getGrade());
                } else {
                    viewHolder.gradeText.setText("");
                }
                if (teacher.getBriefExtra() != null && !teacher.getBriefExtra().isEmpty()) {
                    viewHolder.introText.setText(teacher.getBriefExtra());
                } else {
                    viewHolder.introText.setText("");
                }

                // Action button state by whiteboard status: 1 enables it with the configured
                // label, 2 disables it with the busy label, and any other value disables it with
                // the unavailable styling.
                if (teacher.getWbStatus() == 1) {
                    viewHolder.actionButton.setEnabled(true);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.enable_action_btn);
                    viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                    viewHolder.actionButton.setText(whiteboardButtonText);
                } else if (teacher.getWbStatus() == 2) {
                    viewHolder.actionButton.setEnabled(false);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.busy_action_btn);
                    viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                    viewHolder.actionButton.setText(activity.getString(R.string.whiteboard_busy_string));
                } else {
                    viewHolder.actionButton.setEnabled(false);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.disable_action_btn);
                    viewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.gray_999));
                    viewHolder.actionButton.setText(activity.getString(R.string.whiteboard_disable_string));
                }

                // The container and the button both carry the Teacher in their tag, which the
                // click listeners read back instead of using the position.
                viewHolder.container.setTag(teacher);
                viewHolder.container.setOnClickListener(new TeacherInfoClickListener2(this));

                viewHolder.actionButton.setTag(teacher);
                viewHolder.actionButton.setOnClickListener(new TeacherActionClickListener(this));
            }
        }

        return convertView;
    }

    /**
     * Opens TeachersSubActivity with the whiteboard extra data and the index under the key as
     * spelled; the grid row passes 1 from the top section and 2 from the bottom.
     */
    public void startSubActivity(int index) {
        Bundle data = new Bundle();
        data.putParcelable("wbExtraData", getExtraData());

        Intent intent = new Intent();
        intent.setClass(activity, TeachersSubActivity.class);
        intent.putExtras(data);
        intent.putExtra("traing_or_att", index);
        activity.startActivity(intent);
    }

    public void setTeacherActionListener(TeacherBinder listener) {
        teacherActionListener = listener;
    }

    private String whiteboardButtonText;
    private SharedPreferences preferences;
    private Handler handler;

    // First step of the guide chain: anchor, then first teacher's avatar, then its action button.
    private void showGuide(TextView anchor) {
        // Dismissing this popup calls showAvatarGuide through AvatarGuideCallback, so the steps
        // run one after another.
        new GuidePopupBuilder(activity)
                .setAnchor(anchor)
                .setPosition(1)
                .setOffset(50)
                .setCallback(new AvatarGuideCallback(this))
                .build()
                .showDelayed(activity);
    }

    /**
     * Starts the chain only when not suppressed, the stored flag is still false and an anchor is
     * given; the flag is read again on each call, so once markGuideShown commits true the guide is
     * not started again.
     */
    public void showGuideIfNeeded(TextView anchor) {
        if (!guideSuppressed) {
            guideShown = preferences.getBoolean("show_whiteboard_guide",
                    false);
            if (!guideShown && anchor != null) {
                showGuide(anchor);
            }
        }
    }

    /**
     * Ends the chain, including when a later step has no anchor: commit writes the flag
     * synchronously so the next showGuideIfNeeded sees it, then the listener, which must be
     * non-null, is told.
     */
    final void markGuideShown() {
        SharedPreferences preferences = activity.getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_whiteboard_guide", true);
        editor.commit();
        listener.onGuideDismissed();
    }

    /**
     * Second step; if position 2 was never bound the avatar anchor is null and the chain ends at
     * once by marking the guide shown.
     */
    final void showAvatarGuide() {
        if (firstTeacherAvatar == null) {
            markGuideShown();
        } else {
            new GuidePopupBuilder(activity)
                    .setAnchor(firstTeacherAvatar)
                    .setPosition(2)
                    .setCircleHighlight(true)
                    .setOffset(50)
                    .setCallback(new FirstTeacherGuideCallback(this))
                    .build()
                    .showDelayed(activity);
        }
    }

    /**
     * Third step, anchored on the first teacher's action button; its dismissal leads to
     * markGuideShown, as does a null anchor.
     */
    final void showFirstTeacherGuide() {
        if (firstTeacherButton == null) {
            markGuideShown();
        } else {
            new GuidePopupBuilder(activity)
                    .setAnchor(firstTeacherButton)
                    .setPosition(3)
                    .setOffset(50)
                    .setCallback(new MarkGuideShownCallback(this))
                    .build()
                    .showDelayed(activity);
        }
    }

    public void setExtraData(WhiteBoardExtraData data) {
        this.extraData = data;
    }

    /**
     * Only swaps the data, listener, filter and banners and makes no redraw call itself; the new
     * banners reach the pager at the next bind of row 0.
     */
    public void updateData(List<Teacher> teachers, TeacherListListener listener, TeacherFilter filter,
                           List<Banner> banners) {
        this.teachers = teachers;
        this.listener = listener;

        this.filter = filter;
        this.banners = banners;
    }

    /**
     * Suppression only stops new chains in showGuideIfNeeded; popups already showing still run the
     * rest of the chain.
     */
    public void setGuideSuppressed(boolean suppressed) {
        this.guideSuppressed = suppressed;
    }

    /**
     * Pager adapter for the banner row that reuses page views: destroyItem queues a removed page,
     * and instantiateItem takes from that queue before inflating a new one.
     */
    class BannerPagerAdapter extends PagerAdapter {
        private Context context;
        private List<Banner> banners;

        private LayoutInflater inflater;
        private Queue<View> recycledViews = new LinkedList<View>();
        private int nextViewId = Integer.MAX_VALUE;

        private DisplayImageOptions imageOptions;

        public BannerPagerAdapter(Context context, List<Banner> bannerList) {
            this.context = context;
            this.banners = bannerList;

            inflater = LayoutInflater.from(context);

            // Banner pages use their own placeholder for loading, an empty URI and failure, and
            // are cached in memory and on disk.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.figure_bg_small_whitefade)
                    .showImageForEmptyUri(R.drawable.figure_bg_small_whitefade)
                    .showImageOnFail(R.drawable.figure_bg_small_whitefade).cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A reused view is bound again fully, so its click listener and image are reset for
            // the new position.
            View view = recycledViews.poll();
            if (view == null) {
                view = inflater.inflate(R.layout.banner_item_view, null);
                view.setId(nextViewId++);
            }
            FixedImageView imageView = (FixedImageView) view.findViewById(R.id.banner_item);
            imageView.setOnClickListener(new BannerClickListener(this, position));
            BitmapUtil.displayImage9(imageView, banners.get(position).image_url, imageOptions);
            // PagerAdapter leaves adding the page to the container to instantiateItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Queued so a later instantiateItem can reuse this view.
            recycledViews.add(view);
            container.removeView(view);
        }

        /**
         * Builds the routing bundle for the banner at this position in the outer adapter's list:
         * post id only when positive, target URL only when non-null, share fields always, and
         * SHARE_ABLE true only when share equals 1; then routes to the banner's target activity
         * id.
         */
        final void openBanner(int position) {
            Banner banner = TeachersListAdapter.this.banners.get(position);
            Bundle data = new Bundle();
            if (banner.post_id > 0) {
                data.putLong("POST_ID", banner.post_id);
            }
            if (banner.target_url != null) {
                data.putString("TARGET_URL", banner.target_url);
            }

            data.putString("SHARE_TITLE", banner.share_title);
            data.putString("SHARE_CONTENT", banner.share_content);
            data.putString("SHARE_TARGET_URL", banner.share_target_url);

            data.putString("SHARE_IMAGE", banner.share_image);
            data.putBoolean("SHARE_ABLE", banner.share == 1);
            ActivityRouter.startTab(context, banner.target_activity_id, data);
        }
    }

    /**
     * Open bonus activity.
     */
    final void openBonus() {
        // Opens BonusActivity only when ObtezoUtils.checkAccountLogin returns true; otherwise
        // nothing is started here.
        if (ObtezoUtils.checkAccountLogin(activity)) {
            Intent i = new Intent(activity, BonusActivity.class);
            activity.startActivity(i);
        }
    }
}

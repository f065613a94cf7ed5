/*
 * Binds a list of QualityCourse rows to a list view that mixes day-header rows with lesson rows,
 * choosing the layout from each course's type. Lesson rows get status-dependent text and buttons,
 * plus click listeners that open courseware preview, playback or evaluation screens or request a
 * session. The static selectedPosition records which row an evaluation was opened from, so
 * markSelectedCommented can later flag that row. When hosted by QualityCourseActivity, binding a
 * lesson whose countdown is just above 600 asks that activity to schedule a refresh.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List<QualityCourse> courses;
    /**
     * Static, so every instance shares it; each constructor call resets it to -1, and
     * EvaluationClickListener2 sets it just before opening the evaluation screen.
     */
    public static int selectedPosition;

    /**
     * These codes must stay 0 and 1, because getViewTypeCount returns 2 and the list accepts only
     * view types from 0 to that count minus one.
     */
    private final int VIEW_TYPE_DAY = 0;
    private final int VIEW_TYPE_COURSE = 1;


    /**
     * Caches a row's child views on its tag; a day-header row fills only dayTime, and a lesson row
     * fills every other field.
     */
    static class ViewHolder{
        public TextView dayTime;
        public TextView lessonName;
        public TextView lessonTime;
        public CircleImageView teacherPhoto;
        public TextView teacherName;
        public TextView subject;
        public TextView comment;
        public Button reviewButton;
        public Button actionButton;
        public View divider;
        public View bottomLayout;
    }

    public CourseListAdapter(Context c, List<QualityCourse> objects) {
        context = c;
        courses = objects;
        inflater = LayoutInflater.from(c);
        selectedPosition = -1;
    }

    private boolean isDayHeaderType(int type){
        return type == 0;
    }

    /**
     * Out-of-range indexes, including the -1 used when nothing is selected, return null instead of
     * throwing.
     */
    public QualityCourse getCourse(int index){
        if(index >= 0 && index < courses.size()) {
            return courses.get(index);
        }
        return null;
    }

    /**
     * Flags the row in selectedPosition as commented and redraws, which hides that row's evaluate
     * button when its status is 3; with no valid selection it does nothing.
     */
    public void markSelectedCommented(){
        QualityCourse course = getCourse(selectedPosition);
        if(course != null){
            course.has_commented = 1;
            notifyDataSetChanged();
        }
    }

    /**
     * Statuses 1, 2 and 3 set the comment, both buttons and the bottom layout because recycled
     * rows carry the previous row's state; any other status leaves those views as they are.
     */
    public void bindViewHolder(QualityCourse course, ViewHolder holder, int position) {
        if (course != null) {
            holder.lessonName.setText(course.lesson_name);
            holder.lessonTime.setText(course.lesson_time_str);
            // The teacher photo is loaded only for a non-empty URL.
            if (!TextUtils.isEmpty(course.teacher_photo_url)) {
                AvatarLoader.loadImage(holder.teacherPhoto, course.teacher_photo_url, position);
            }
            holder.teacherName.setText(course.teacher_name);
            holder.subject.setText(course.subject);
            switch (course.lesson_status) {
                // Status 1 puts the countdown text on a disabled, selected action button, so the
                // countdown shows but the button cannot be clicked.
                case 1:
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText("请在课程开始前查看预习课件");
                    holder.reviewButton.setText("预习课件");
                    holder.actionButton.setText(course.lesson_count_down);
                    holder.reviewButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setSelected(true);
                    break;
                // Status 2 uses the same layout, but the action button is enabled and starts a
                // session through LessonActionListener.
                case 2:
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText("请在课程开始前查看预习课件");
                    holder.reviewButton.setText("预习课件");
                    holder.actionButton.setText("开始辅导");
                    holder.reviewButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setSelected(false);
                    break;
                // In status 3 the review button shows only when a playback exists, and the
                // evaluate button only while the lesson is not yet commented.
                case 3:
                    if(!TextUtils.isEmpty(course.teacher_comment)) {
                        holder.comment.setVisibility(View.VISIBLE);
                        holder.comment.setText("老师反馈:" + course.teacher_comment);
                    }else{
                        holder.comment.setVisibility(View.GONE);
                    }

                    holder.reviewButton.setText("课程回顾");
                    holder.actionButton.setText("评价");
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setSelected(false);


                    if(course.has_playback == 1){
                        holder.reviewButton.setVisibility(View.VISIBLE);
                    }else{
                        holder.reviewButton.setVisibility(View.GONE);
                    }

                    if(course.has_commented == 1){
                        holder.actionButton.setVisibility(View.GONE);
                    }else{
                        holder.actionButton.setVisibility(View.VISIBLE);
                    }


                    // The bottom layout shows only when exactly one button is visible; e.g. a
                    // playback that has already been commented leaves only the review button
                    // visible, so the bottom layout appears.
                    if(holder.reviewButton.getVisibility() == View.VISIBLE && holder.actionButton.getVisibility() == View.VISIBLE){
                        holder.bottomLayout.setVisibility(View.GONE);
                    }else if(holder.reviewButton.getVisibility() == View.GONE && holder.actionButton.getVisibility() == View.GONE){
                        holder.bottomLayout.setVisibility(View.GONE);
                    }else{
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }

            // The delay makes the refresh fall when the countdown reaches 600; e.g. 900 schedules
            // 300 and 1200 schedules 600, while 600 or less, or above 1200, schedules nothing.
            // Each bind of such a row calls scheduleRefresh again.
            if(context instanceof QualityCourseActivity) {
                // schedule a refresh for lessons starting in 10 to 20 minutes
                if (course.lesson_count_down_time > 600 && course.lesson_count_down_time <= 1200) {
                    ((QualityCourseActivity) context).scheduleRefresh(course.lesson_count_down_time - 600);
                }
            }

            // Listeners are created on every bind so they hold this row's course and position, not
            // those of the row the view was recycled from.
            if (course.lesson_status == 3) {
                holder.reviewButton.setOnClickListener(new PlaybackClickListener(this, course));
                holder.actionButton.setOnClickListener(new EvaluationClickListener2(this, position, course));
            } else {
                holder.reviewButton.setOnClickListener(new CoursewarePreviewListener(this, course));
                holder.actionButton.setOnClickListener(new LessonActionListener(this, course));
            }
        }

    }


    /**
     * Replaces the backing list reference and redraws; the list must not be null, because getCount
     * reads its size.
     */
    public void setCourses(List<QualityCourse> objects) {
        courses = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Course type 1 maps to the day header (0); type 2 and any other value map to the lesson row
     * (1).
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;

        QualityCourse course = getCourse(position);
        if(course.type == 1){
            type = 0;
        }else if(course.type == 2){
            type = 1;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        // A row is inflated only when no view is offered for reuse; reused views already match
        // this type because the list keeps a separate pool for each view type.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType){
                case VIEW_TYPE_DAY:
                    // Inflating with a null parent means the root layout params from the XML are
                    // not applied to the row.
                    convertView = inflater.inflate(R.layout.layout_quality_course_group_item, null);
                    holder.dayTime = (TextView)convertView.findViewById(R.id.day_time);
                    break;
                case VIEW_TYPE_COURSE:
                    convertView = inflater.inflate(R.layout.layout_quality_course_item, null);
                    holder.lessonName = (TextView)convertView.findViewById(R.id.txtview_lesson_name);
                    holder.lessonTime = (TextView)convertView.findViewById(R.id.txtview_lesson_time);
                    holder.teacherPhoto = (CircleImageView)convertView.findViewById(R.id.img_teacher);
                    holder.teacherName = (TextView)convertView.findViewById(R.id.txtview_teacher_name);
                    holder.subject = (TextView)convertView.findViewById(R.id.txtview_subject);
                    holder.comment = (TextView)convertView.findViewById(R.id.txtview_comment);
                    holder.bottomLayout = convertView.findViewById(R.id.layout_bottom);
                    holder.reviewButton = (Button)convertView.findViewById(R.id.btn_review);
                    holder.actionButton = (Button)convertView.findViewById(R.id.btn_action);
                    holder.divider = convertView.findViewById(R.id.divider_quality_course_item);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QualityCourse course = getCourse(position);
        // Day headers show only lesson_day_time, while lesson rows go through bindViewHolder.
        if(isDayHeaderType(viewType)){
            holder.dayTime.setText(course.lesson_day_time);
        }else{
            bindViewHolder(course, holder, position);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}

/*
 * Renders tutoring records as rows showing an avatar, a question photo, subject and grade text,
 * start time, duration, optional teacher feedback and an evaluation button. The constructor builds
 * two DisplayImageOptions sets once, each with its own placeholder image and with memory and disk
 * caching. getView reuses rows through a QuestionViewHolder, then attaches new click listeners
 * that capture this adapter and the row's record. The evaluation button gets its record through
 * its view tag instead. items is public and may be null or replaced; getCount and getItem handle
 * null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 提问记录Adapter
 */
public class QuestionAdapter extends BaseAdapter {
    Context context;
    /**
     * Public so callers can replace the list. Nothing here refreshes afterwards, so callers must
     * call notifyDataSetChanged themselves.
     */
    public List<TutorRecord> items;
    private LayoutInflater inflater;
    DisplayImageOptions avatarOptions, imageOptions;


    static class QuestionViewHolder {
        CircleImageView avatar;
        TextView nameText;
        Button actionButton;
        ImageView photo;
        TextView subjectText;
        TextView gradeText;
        TextView timeText;
        TextView contentText;
        LinearLayout feedbackLayout;
        TextView feedbackText;
        Button secondaryButton;
    }

    public QuestionAdapter(Context context, List<TutorRecord> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The same placeholder covers loading, an empty URL and a failed load, so the slot shows
        // the default head image in all three cases.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head)
                .showImageOnFail(R.drawable.head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Same pattern for the question photo, with its own placeholder.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_pic)
                .showImageForEmptyUri(R.drawable.default_small_pic)
                .showImageOnFail(R.drawable.default_small_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null, and getView then skips binding.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = inflater.inflate(R.layout.question_item_layout, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.recordItemAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.recordName);
            holder.actionButton = (Button) convertView.findViewById(R.id.recordRight);
            holder.photo = (ImageView) convertView.findViewById(R.id.QuestionPhoto);
            holder.subjectText = (TextView) convertView.findViewById(R.id.subject);
            holder.gradeText = (TextView) convertView.findViewById(R.id.grade);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.contentText = (TextView) convertView.findViewById(R.id.reference);
            holder.feedbackLayout = (LinearLayout) convertView.findViewById(R.id.feedbackLayout);
            holder.feedbackText = (TextView) convertView.findViewById(R.id.feedbackText);
            holder.secondaryButton = (Button) convertView.findViewById(R.id.recordLeft);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // With a null item nothing is bound, and the reused row keeps its earlier content.
        TutorRecord item = (TutorRecord) getItem(position);
        if (item != null) {
            AvatarLoader.displayAvatar(holder.avatar, item.getPhotoUrl(), position);
            BitmapUtil.displayImage9(holder.photo, item.getImageUrl(), imageOptions);
            // New listeners are made on each bind, so a click refers to the record now in this
            // row, not the one the view showed before it was reused.
            holder.photo.setOnClickListener(new QuestionImageClickListener(this, item));
            // The secondary button is hidden on every bind.
            holder.secondaryButton.setVisibility(View.GONE);
            holder.avatar.setOnClickListener(new TeacherInfoClickListener(this, item));
            holder.nameText.setOnClickListener(new TeacherInfoButtonListener(this, item));
            holder.nameText.setText(item.getUserName());
            // The subject view receives getGrade and the grade view receives getSubject. The
            // content view receives getDuration.
            holder.subjectText.setText(item.getGrade());
            holder.gradeText.setText(item.getSubject());
            holder.timeText.setText(item.getStartTime());
            holder.contentText.setText(item.getDuration());
            // Feedback appears only for a non-empty comment, with a fixed prefix. Otherwise the
            // layout and the text are both hidden, so a reused row does not keep old feedback.
            if (item.getTeacherComment() != null && item.getTeacherComment().length() > 0) {
                holder.feedbackLayout.setVisibility(View.VISIBLE);
                holder.feedbackText.setVisibility(View.VISIBLE);
                String comment = item.getTeacherComment();
                holder.feedbackText.setText("老师反馈：" + comment);
            } else {
                holder.feedbackLayout.setVisibility(View.GONE);
                holder.feedbackText.setVisibility(View.GONE);
            }
            // The evaluation button is visible only while hasStudentComment is 0.
            if (item.getHasStudentComment() == 0) {
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }
            // EvaluationClickListener receives only the adapter, so the button's tag carries the
            // clicked row's record.
            holder.actionButton.setTag(item);
            holder.actionButton.setOnClickListener(new EvaluationClickListener(this));
        }
        return convertView;
    }
}

/*
 * Renders one row per RecordInfo as a teacher comment: a star rating, the comment text, a tag
 * line, a relative time, an action-button image and a portrait. The fields map by use, not by
 * name: name holds the comment text, type holds the rating, tag fills the name view, getExtra
 * gives the action-button image and getContent gives the portrait URL. All rows share one
 * image-option set, built once in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class TeacherCommentListAdapter extends BaseAdapter {
    private ArrayList<RecordInfo> comments = null;
    private Context context = null;

    private final static String TAG = "TeacherCommentListAdapter";

    private DisplayImageOptions imageOptions;


    public TeacherCommentListAdapter(ArrayList<RecordInfo> comments, Activity activity) {
        this.comments = comments;
        this.context = activity;
        // For the action-button image, the same background drawable is used while loading, for an
        // empty URI and on failure. Results are cached in memory only, never on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.backgroud_image)
                .showImageForEmptyUri(R.drawable.backgroud_image)
                .showImageOnFail(R.drawable.backgroud_image)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
    }

    @Override
    public int getCount() {
        if (comments != null) {
            comments.size();

        }
        // The result is the list size, or zero when the list is null.
        return comments != null && comments.size() >= 0 ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null is returned only when the list is null; any position is passed straight to get.
        return comments != null && comments.size() >= 0 ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_comment_item, null);
            viewHolder = new CommentViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            // With a step of 1, the bar snaps to whole stars, so setRating with a type of 3 fills
            // three stars.
            viewHolder.ratingBar.setStepSize(1);
            viewHolder.actionButton = (ImageButton) convertView.findViewById(R.id.action_btn);
            viewHolder.portrait = (CircleImageView) convertView.findViewById(R.id.portrait_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        // The record is read straight from the list, not through getItem.
        RecordInfo info = comments.get(position);
        if(info != null) {
            viewHolder.ratingBar.setRating(info.type);
            // name must be non-null. An empty one shows a grey placeholder at 11dip, and otherwise
            // the text is shown dark at 14dip. Both branches set color, size and text, so a
            // recycled row never keeps the other branch's style.
            if (info.name.length() <= 0) {
                viewHolder.contentText.setTextColor(Color.parseColor("#FFC7C7CC"));
                viewHolder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                viewHolder.contentText.setText("Ta没有写评价");
            }
           else
            {
                viewHolder.contentText.setTextColor(Color.parseColor("#FF3B3B3B"));
                viewHolder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                viewHolder.contentText.setText((comments.get(position)).name);
            }
            // When the tag is empty the text view is cleared, so a recycled row does not keep the
            // previous row's tag.
            if (!TextUtils.isEmpty(info.tag))
                viewHolder.nameText.setText(info.tag);
            else
                viewHolder.nameText.setText("");
            // the time is stored in seconds
            long timeLong = info.time * 1000l;
            // The long literal 1000l makes the multiplication run in long, so an int seconds value
            // such as 1,500,000,000 becomes 1,500,000,000,000 ms instead of wrapping. The
            // formatter then turns that into a relative time.
            viewHolder.timeText.setText(TimeFormatter.formatRelative(timeLong));
            // The action-button image comes from getExtra with the shared options, so a failed or
            // empty load shows the background drawable.
            BitmapUtil.displayImage9(viewHolder.actionButton, info.getExtra(), imageOptions);
            // The portrait URL comes from getContent, and the row position is passed along with
            // it.
            AvatarLoader.loadAvatar(viewHolder.portrait, info.getContent(), position);
        }
        return convertView;
    }

    static class CommentViewHolder {
        TextView nameText;
        TextView timeText;
        TextView contentText;
        RatingBar ratingBar;
        ImageButton actionButton;
        CircleImageView portrait;
    }
}

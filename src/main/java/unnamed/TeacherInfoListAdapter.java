/*
 * Builds a teacher profile as a list. Row 0 is a header with the avatar, name, sex icon,
 * description, counts, score and a link to the comments, and each row after it shows one key/value
 * pair taken from the teacher's information list. getCount works out the row total and caches it
 * in count, and buildInfoView reads that cache to style the last row. So getCount must have run
 * before any information row is bound, as the list view does before asking for views. createView
 * picks the builder by view type, and the two builders keep separate holder classes.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti.view.SexualImageView;

import java.util.List;
import java.util.Map;

public class TeacherInfoListAdapter extends SkinBaseAdapter {
    /**
     * View-type ids. getViewTypeCount reports 2, so getItemViewType returns only 0 or 1, which
     * stays inside the range 0 to count-1 that adapter views require.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_INFO = 1;
    private final static int TYPE_OTHER = 2;

    private Teacher teacher = null;
    /**
     * This field has package access because TeacherCommentClickListener starts the comment screen
     * from it.
     */
    BackActionBarActivity activity;
    private LayoutInflater inflater;

    /**
     * This is the row total, header included, cached by the last getCount call.
     */
    private int count;

    public TeacherInfoListAdapter(Teacher teacher, BackActionBarActivity activity) {
        super(activity);
        // Fields are assigned only for a non-null teacher. Otherwise teacher, activity and
        // inflater stay null, and the row methods, which use them directly, cannot run.
        if (teacher != null) {
            this.teacher = teacher;
            this.activity = activity;
            inflater = LayoutInflater.from(this.activity);
        }
    }

    /**
     * Binds the header row from the teacher. The icon, name and sex are set only when non-empty,
     * and the description and the numbers are always set.
     */
    private View buildTeacherView(int position, View convertView) {
        TeacherHeaderViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TeacherHeaderViewHolder();
            convertView = inflater.inflate(R.layout.teacher_header, null);
            viewHolder.portrait = (CircleImageView) convertView.findViewById(R.id.portrait_view);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.teacher_name);
            viewHolder.sexView = (SexualImageView) convertView.findViewById(R.id.teacher_sex);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.teacher_desc);
            viewHolder.followButton = (FollowImageButton) convertView.findViewById(R.id.follow_button);
            viewHolder.dsText = (TextView) convertView.findViewById(R.id.d_score);
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.total_score);
            viewHolder.commentCountText = (TextView) convertView.findViewById(R.id.total_comments);
            viewHolder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.tag_layout);
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.subject_text);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.comment_arrow);
            viewHolder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeacherHeaderViewHolder) convertView.getTag();
        }
        //加入状态栏所留的空间
        activity.setStatusBarHoldView(convertView.findViewById(R.id.elegant_holder_container));


        if (teacher.getIconUrl() != null && teacher.getIconUrl().length() > 0) {
            AvatarLoader.loadAvatar(viewHolder.portrait, teacher.getIconUrl(), position);
        }
        if (teacher.getUserName() != null && teacher.getUserName().length() > 0)
            viewHolder.nameText.setText(teacher.getUserName());
        if (teacher.getSextual() != null && teacher.getSextual().length() > 0)
            viewHolder.sexView.setSextual(teacher.getSextual());
        viewHolder.descriptionText.setText(teacher.getWord());
        String dsScore = String.valueOf(teacher.getTutorNum());
        viewHolder.dsText.setText(dsScore);
        final int teacherId = teacher.getUserId();
        // The star value is stored in tenths, and dividing by the double 10. keeps the decimal: 45
        // becomes "4.5" and 40 becomes "4.0".
        String score = String.valueOf(teacher.getStar() / 10.);
        viewHolder.scoreText.setText(score);
        // A new listener is attached on each bind so that it carries the current teacher id.
        viewHolder.commentLayout.setOnClickListener(new TeacherCommentClickListener(this, teacherId));
        // A comment count of 12 renders as the label followed by "(12)".
        viewHolder.commentCountText.setText("评价(" + String.valueOf(teacher.getCommentNum()) + ")");
        int teacherlabel = teacher.getTeacherType();
        // The parameter of setInfoVisible means "hide". Teacher types 1, 2 and 7 therefore show
        // the stats, and any other type, such as 3, hides them.
        if (teacherlabel != 1 && teacherlabel != 2 && teacherlabel != 7) {
            setInfoVisible(true, viewHolder);
        } else {
            setInfoVisible(false, viewHolder);
        }
        return convertView;
    }

    /**
     * Passing true sets all four stat views to GONE and passing false sets them to VISIBLE, so the
     * header never keeps a recycled visibility.
     */
    private void setInfoVisible(Boolean isHide, TeacherHeaderViewHolder infoViewHolder) {
        if (isHide) {
            infoViewHolder.dsText.setVisibility(View.GONE);
            infoViewHolder.subjectText.setVisibility(View.GONE);
            infoViewHolder.scoreText.setVisibility(View.GONE);
            infoViewHolder.commentCountText.setVisibility(View.GONE);
        } else {
            infoViewHolder.dsText.setVisibility(View.VISIBLE);
            infoViewHolder.subjectText.setVisibility(View.VISIBLE);
            infoViewHolder.scoreText.setVisibility(View.VISIBLE);
            infoViewHolder.commentCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds an information row, where row p shows the map at index p-1 of the information list.
     */
    private View buildInfoView(int position, View convertView) {
        TeacherInfoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TeacherInfoViewHolder();
            convertView = inflater.inflate(R.layout.teacher_info_item, null);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.button_layout);
            viewHolder.firstButton = (Button) convertView.findViewById(R.id.first_button);
            viewHolder.secondButton = (Button) convertView.findViewById(R.id.second_button);

            viewHolder.friendButton = (ImageButton) convertView.findViewById(R.id.friend_btn);
            // The key and value text colors are set once, when the row is first inflated, because
            // recycled rows keep them.
            viewHolder.firstButton.setTextColor(activity.getResources().getColor(R.color.teacher_info_title));
            viewHolder.secondButton.setTextColor(activity.getResources().getColor(R.color.teacher_info_desc));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeacherInfoViewHolder) convertView.getTag();
        }

        List<Map<String, Object>> dataList = teacher.getInformationList();
        // Row positions 1 to size map onto indexes 0 to size-1, so only rows past that range skip
        // binding.
        if (position <= dataList.size()) {
            // The last row (count-1) hides the container, shows the divider and gets a
            // bottom-rounded background. Row 1 gets a top-rounded background, and the others get
            // plain white. For example, three maps with one non-empty entry each give count 4: row
            // 1 is top-rounded, row 2 is white and row 3 is the last row.
            if (position == count - 1) {
                viewHolder.container.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.buttonLayout.setBackgroundResource(R.drawable.btn_rectangle_bottom_rounded_white_normal);
            } else {
                if (position == 1) {
                    viewHolder.buttonLayout.setBackgroundResource(R.drawable.btn_rectangle_top_rounded_white_normal);
                } else {
                    viewHolder.buttonLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.GONE);
            }

            // Entries with an empty key or value are skipped. When one map has several valid
            // entries, the last one iterated is what remains on the buttons. Values must be
            // Strings, or the cast throws.
            for (Map.Entry<String, Object> entry : dataList.get(position - 1).entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                Logger.verbose("TeacherInfoAdapter", "position=" + String.valueOf(position) + "the Key is:" + key + "the Value is:" + value);
                if (value != null && value.length() > 0 && key != null && key.length() > 0) {
                    viewHolder.firstButton.setText(key);
                    viewHolder.secondButton.setText(value);
                    // The friend button appears only for these two keys and is hidden for every
                    // other valid key, so a recycled row is reset.
                    if ((TextUtils.equals(key, "答疑统计")) || (TextUtils.equals(key, "Ta的好友"))) {
                        viewHolder.friendButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.friendButton.setVisibility(View.GONE);
                    }
                }
            }
        }
        return convertView;
    }


    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Position 0 builds the header, and every other position, including the default branch,
        // builds an information row.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                view = buildTeacherView(position, convertView);
                break;
            case TYPE_INFO:
                view = buildInfoView(position, convertView);
                break;
            default:
                view = buildInfoView(position, convertView);
                break;
        }
        return view;
    }

    @Override
    public int getCount() {
        // one header row plus one row per non-empty key/value entry
        if (teacher.getInformationList() != null) {
            List<Map<String, Object>> dataList = teacher.getInformationList();
            int count = 0;
            for (int i = 0; i < teacher.getInformationList().size(); i++) {
                for (Map.Entry<String, Object> entry2 : dataList.get(i).entrySet()) {
                    String key = entry2.getKey();
                    String value = (String) entry2.getValue();
                    if (value != null && value.length() > 0 && key != null && key.length() > 0) {
                        count++;
                    }
                }
            }
            // The cached value includes the header. For example, maps {a:"x", b:""} and {c:"y"}
            // give 2 valid entries, so 3 rows. A null information list gives 0 rows, so not even
            // the header is shown.
            this.count = count + 1;
            return count + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the teacher itself, and any other position returns the map at
        // position-1.
        return position == 0 ? teacher : (teacher.getInformationList() == null ? null : teacher.getInformationList().get(position - 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_INFO;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static class TeacherHeaderViewHolder {
        CircleImageView portrait;
        TextView nameText;
        SexualImageView sexView;
        LinearLayout tagsLayout;
        TextView descriptionText;
        FollowImageButton followButton;
        TextView dsText;
        TextView scoreText;
        TextView commentCountText;
        TextView subjectText;
        RelativeLayout commentLayout;
        ImageView arrowView;
    }

    static class TeacherInfoViewHolder {
        RelativeLayout container;
        View divider;
        LinearLayout buttonLayout;
        Button firstButton;
        Button secondButton;
        ImageButton friendButton;
    }


}

/*
 * Shows teacher avatars from TeacherBasePojo items, one circular image per row, with no other
 * text. Each bind either hands the photo URL to AvatarLoader or sets the bundled default drawable.
 * The list reference is kept as given rather than copied, and setTeachers swaps it and redraws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtezo.zuoyeshenqi.afanti.pojo.TeacherBasePojo;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;

import java.util.List;

public class TeacherBaseAdapter extends BaseAdapter {
    private Context context;
    private List<TeacherBasePojo> teachers;
    private LayoutInflater inflater;

    public TeacherBaseAdapter(Context context, List<TeacherBasePojo> teachers) {
        this.context = context;
        this.teachers = teachers;
        inflater = LayoutInflater.from(context);
    }

    /**
     * An empty replacement is ignored, so the current rows stay on screen. The argument must not
     * be null, because size() is called on it directly.
     */
    public void setTeachers(List<TeacherBasePojo> teachers) {
        if (teachers.size() != 0) {
            this.teachers = teachers;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return teachers != null ? teachers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or beyond the end yields null, which getView turns into the default
        // avatar.
        return teachers != null && teachers.size() > position ? teachers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AvatarViewHolder();
            // The holder is stored in the view's tag so that recycled rows skip the findViewById
            // lookup.
            convertView = inflater.inflate(R.layout.avatar_item, null);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AvatarViewHolder) convertView.getTag();
        }
        TeacherBasePojo baseTeacher = (TeacherBasePojo) getItem(position);
        // With no photo URL, the default avatar is shown instead of another teacher's.
        if (baseTeacher != null && !TextUtils.isEmpty(baseTeacher.user_photo_url)) {
            AvatarLoader.loadAvatar(viewHolder.avatar, baseTeacher.user_photo_url, position);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.normal_avatar);
        }
        return convertView;
    }

    static class AvatarViewHolder {
        CircleImageView avatar;
    }
}

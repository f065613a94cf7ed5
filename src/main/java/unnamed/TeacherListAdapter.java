/*
 * Shows Teacher objects as avatar-only rows. Each bind either hands the icon URL to AvatarLoader
 * or sets the default drawable. The list reference is kept as given, and setTeachers replaces it
 * and redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter {
    private Context context;
    private List<Teacher> teachers;
    private LayoutInflater inflater;

    public TeacherListAdapter(Context context, List<Teacher> teachers) {
        this.context = context;
        this.teachers = teachers;
        inflater = LayoutInflater.from(context);
    }

    public void setTeachers(List<Teacher> teachers) {
        // An empty replacement list is ignored and the current rows stay. A null argument cannot
        // be passed, because size() is called on it.
        if (teachers.size() != 0) {
            this.teachers = teachers;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return teachers != null ? teachers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null, and then getView leaves the recycled avatar
        // and background unchanged.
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
            // The holder goes into the view's tag so that recycled rows reuse the looked-up avatar
            // view.
            convertView = inflater.inflate(R.layout.avatar_item, null);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AvatarViewHolder) convertView.getTag();
        }
        Teacher teacher = (Teacher) getItem(position);
        if (teacher != null) {
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.normal_avatar)
                    .showImageForEmptyUri(R.drawable.normal_avatar)
                    .showImageOnFail(R.drawable.normal_avatar)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            // The background is reset to transparent on every bind, so a recycled row carries no
            // earlier color.
            convertView.setBackgroundColor(Color.TRANSPARENT);
            // With a null URL, nothing is loaded, so the default avatar is shown instead.
            if(teacher.getIconUrl()!=null){
                // Only null is tested here, so an empty but non-null URL still goes to
                // AvatarLoader together with the row position.
                AvatarLoader.loadAvatar(viewHolder.avatar,teacher.getIconUrl(),position);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.normal_avatar);
            }
        }
        return convertView;
    }

    static class AvatarViewHolder {
        CircleImageView avatar;
    }
}

/*
 * Lists teacher levels, each row with an avatar, a level name and a price. Selection is kept as an
 * isSelected flag on each TeacherInfoPojo rather than as a position. The constructor sets the flag
 * on every pojo whose level matches the given one, ignoring case. selectPojo clears all the flags,
 * sets one and redraws. A row click goes through LevelClickListener to the callback, which does
 * not change the flags itself.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.pojo.TeacherInfoPojo;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;

import java.util.List;

public class TeacherLevelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * This field has package access so that LevelClickListener can reach the callback.
     */
    PositionCallback listener;
    private List<TeacherInfoPojo> pojos;
    private String selectedLevel;

    public TeacherLevelAdapter(Context context, List<TeacherInfoPojo> pojos, String level) {
        inflater = LayoutInflater.from(context);
        this.pojos = pojos;
        this.selectedLevel = level;
        // Every match is flagged, so more than one pojo can start out selected. An empty or null
        // level on a pojo never matches. The list must not be null.
        for (TeacherInfoPojo pojo : pojos) {
            if (!TextUtils.isEmpty(pojo.level) && pojo.level.equalsIgnoreCase(level)){
                pojo.isSelected = true;
            }
        }
    }

    /**
     * The flags live on the shared pojo objects, so clearing them also changes what any other
     * holder of these objects sees.
     */
    private void clearSelection(){
        for (TeacherInfoPojo pojo : pojos) {
            pojo.isSelected = false;
        }
    }

    public TeacherInfoPojo getPojo(int position){
        return pojos.get(position);
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    public void selectPojo(TeacherInfoPojo pojo){
        // Selecting an already-selected pojo does nothing and causes no redraw.
        if (!pojo.isSelected){
            clearSelection();
            pojo.isSelected = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pojos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPojo(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new LevelViewHolder();
            convertView = inflater.inflate(R.layout.teacher_level_item, null);
            viewHolder.container = (LinearLayout)convertView.findViewById(R.id.container);
            viewHolder.portrait = (CircleImageView)convertView.findViewById(R.id.portrait_view);
            viewHolder.levelText = (TextView)convertView.findViewById(R.id.teacher_level);
            viewHolder.priceText = (TextView)convertView.findViewById(R.id.teacher_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LevelViewHolder)convertView.getTag();
        }
        TeacherInfoPojo pojo = getPojo(position);
        if (pojo != null){
            viewHolder.levelText.setText(pojo.level);
            viewHolder.priceText.setText(pojo.price);
            // The selected flag drives the level text's selected state, which is what shows the
            // highlight.
            viewHolder.levelText.setSelected(pojo.isSelected);
            AvatarLoader.loadAvatar(viewHolder.portrait, pojo.portrait, position);
            // A new listener is attached on each bind so that a recycled row reports its current
            // position.
            viewHolder.container.setOnClickListener(new LevelClickListener(this, position));
        }
        return convertView;
    }

    static class LevelViewHolder{
        private LinearLayout container;
        public CircleImageView portrait;
        public TextView priceText;
        public TextView levelText;
    }
}

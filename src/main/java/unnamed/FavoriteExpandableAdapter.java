/*
 * Expandable list adapter for three groups, each of which has a header and a list of images. Each
 * header holds an arrow, an add icon, a title and an editable text bound to texts, and each child
 * row shows one image with a delete button. Text edits flow back into texts through a watcher kept
 * per header view. Delete clicks and the add check go to the ItemListener, and a path picked in
 * the image selector is handed to the subclass through onFavoriteAdded. images and texts are the
 * caller's own lists, stored as given, so changes are seen on both sides.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;

import java.util.ArrayList;

public abstract class FavoriteExpandableAdapter extends BaseExpandableListAdapter {

    private Activity activity;       // 主Activity
    private ItemListener listener;   // 内容改变监听器(比如各种按钮什么的)
    private static String[] groupTitles = new String[]{"", "", ""};                          // 标题

    /**
     * One image list per group; its size is the group count. The static per-group arrays have
     * three entries, so it must hold at most three groups, and getAddEnabledFlags needs at least
     * three.
     */
    private ArrayList<ArrayList<UploadableImage>> images;
    /**
     * One text per group, indexed like images: getGroupView reads it and FavoriteTextWatcher
     * writes it back.
     */
    private ArrayList<String> texts;

    /**
     * Shared drawable, used both as every group's arrow and as the fallback image when a child is
     * bound.
     */
    private static int defaultIcon = R.drawable.btn_tiwenguanli;
    private static int[] groupIcons = new int[]{defaultIcon, defaultIcon, defaultIcon};      // 箭头

    // 加号
    private static int[] groupSelectedIcons = new int[]{R.drawable.xqdl_xj_sx, R.drawable.xqdl_xj_jc, R.drawable.xqdl_xj_tl};
    private static String[] groupHints = {"", "", ""};      // 提示文字

    public FavoriteExpandableAdapter(Activity activity, ItemListener listener, ArrayList<ArrayList<UploadableImage>> images, ArrayList<String> texts) {
        this.activity = activity;
        this.listener = listener;
        this.images = images;
        this.texts = texts;

        init();
    }

    private void init() {
    }

    /**
     * Builds a three-slot array that is -1 everywhere except the given group's slot, which holds
     * its own index. For example, index 1 gives {-1, 1, -1}, and an index outside 0..2 leaves all
     * three slots at -1.
     */
    private int[] buildChoiceFlags(int index) {
        int[] choices = {-1, -1, -1};
        if (index >= 0 && index < 3) {
            choices[index] = index;
        }

        return choices;
    }

    /**
     * For each of the three groups, marks whether it has fewer than three images: a group with 2
     * images gives true and one with 3 gives false.
     */
    private boolean[] getAddEnabledFlags() {
        boolean[] flags = new boolean[3];
        for (int i = 0; i < 3; i++) {
            flags[i] = images.get(i).size() < 3;
        }
        return flags;
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        return null;
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        return 0;
    }

    @Override
    public int getChildType(int groupPos, int childPos) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    /**
     * Caches a child row's views in the row's tag, so a recycled row skips findViewById.
     */
    class ChildViewHolder {

        ImageView image;
        ImageButton deleteButton;

    }

    /**
     * Inflates or reuses a child row, binds the image at groupPos/childPos through AvatarBinder
     * and gives the delete button a listener that carries both positions. Any exception is logged
     * and null is returned instead of a view.
     */
    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        // 创造一个子条目
        try {
            int type = getChildType(groupPos, childPos);
            ChildViewHolder holder;

            if (type == 0) {
                if (convertView == null) {
                    holder = new ChildViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.my_favorite_expand_list_view_item, null);
                    holder.deleteButton = (ImageButton) convertView.findViewById(R.id.my_favorite_item_deleteButton);
                    holder.image = (ImageView) convertView.findViewById(R.id.my_favorite_item_image);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }
                UploadableImage uploadableImage = images.get(groupPos).get(childPos);
                String clientName = uploadableImage.getClientImageName();
                String url = uploadableImage.getUrl();

                // A fresh listener is set on every bind because recycled rows move to other
                // positions, and an older listener would report the old ones.
                holder.deleteButton.setOnClickListener(new ImageClickListener(groupPos, childPos));
                AvatarBinder.bind(holder.image, clientName, url, defaultIcon, -3);
            } else {
                convertView = null;
            }

            return convertView;
        } catch (Exception e) {
            Logger.verbose("MyNewFavoriteAdapter", "error: " + e);
        }
        return null;
    }

    /**
     * A group position out of range reports zero children instead of throwing.
     */
    @Override
    public int getChildrenCount(int groupPos) {
        if (groupPos >= 0 && groupPos < images.size()) {
            return images.get(groupPos).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int arg0) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return images.size();
    }

    @Override
    public long getGroupId(int arg0) {
        return 0;
    }

    /**
     * Each group is its own view type, so a header view is only recycled for the same group
     * position.
     */
    @Override
    public int getGroupType(int groupPos) {
        return groupPos;
    }

    /**
     * This must cover getGroupType's range, which runs from 0 to the group count minus one.
     */
    @Override
    public int getGroupTypeCount() {
        return getGroupCount();
    }

    /**
     * Header views cached in the row's tag, including that row's own text watcher so it can be
     * repointed when the row is reused.
     */
    class GroupViewHolder {

        ImageView arrow;
        TextView title;
        ImageView icon;
        EditText input;
        FavoriteTextWatcher watcher;
        TextView badge;

    }

    /**
     * Inflates or reuses a header and fills its arrow, add icon, hint, text, title colour and
     * badge for the group. A position outside the group count returns null.
     */
    @Override
    public View getGroupView(final int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
        if (groupPos >= 0 && groupPos < getGroupCount()) {
            GroupViewHolder holder;
            if (convertView == null) {
                // 创造新的
                convertView = LayoutInflater.from(activity).inflate(R.layout.new_favorite_list_view_group_item, null);
                holder = new GroupViewHolder();
                holder.arrow = (ImageView) convertView.findViewById(R.id.newFavoriteArrow);
                holder.title = (TextView) convertView.findViewById(R.id.newFavoriteTitle);
                holder.icon = (ImageView) convertView.findViewById(R.id.newFavoriteAdd);
                holder.input = (EditText) convertView.findViewById(R.id.newFavoriteInput);
                // The watcher is attached only when the view is inflated and is kept in the
                // holder; adding one on every bind would stack watchers on a reused EditText.
                holder.watcher = new FavoriteTextWatcher();
                holder.input.addTextChangedListener(holder.watcher);
                holder.badge = (TextView) convertView.findViewById(R.id.newFavoriteTextJudge);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            holder.arrow.setImageResource(groupIcons[groupPos]);
            holder.icon.setImageResource(groupSelectedIcons[groupPos]);
            holder.input.setHint(groupHints[groupPos]);
            // The watcher is switched off while setText loads the stored text, so loading writes
            // nothing back into texts. It is then repointed to this group and switched on again.
            // For group 2, the header shows texts index 2 and later edits go to that same index.
            holder.watcher.setEnabled(false);
            holder.input.setText(texts.get(groupPos));
            holder.watcher.setPosition(groupPos);
            holder.watcher.setEnabled(true);

            holder.title.setText(groupTitles[groupPos]);
            // Group 0 gets a red title and no badge; groups 1 and 2 get black and green titles
            // with the badge shown.
            switch (groupPos) {
                case 0:
                    holder.title.setTextColor(LeshangxueApplication.getInstance().getResources().getColor(R.color.tsmcRed));
                    holder.badge.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.title.setTextColor(LeshangxueApplication.getInstance().getResources().getColor(R.color.tsmcBlack));
                    holder.badge.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.title.setTextColor(LeshangxueApplication.getInstance().getResources().getColor(R.color.tsmcGreen));
                    holder.badge.setVisibility(View.VISIBLE);
                    break;
            }

            // 添加点击监听器
            holder.icon.setOnClickListener(new AddClickListener(groupPos, activity, listener));
            return convertView;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }

    /**
     * After each change, copies the EditText's whole text into texts at the current position, but
     * only while enabled.
     */
    class FavoriteTextWatcher implements TextWatcher {

        private int position;
        private boolean enabled;

        private FavoriteTextWatcher() {
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void afterTextChanged(Editable edit) {
            if (enabled) {
                texts.set(position, edit.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * Click handler on a group's add icon that opens the image selector for that group.
     */
    class AddClickListener implements View.OnClickListener {
        private int groupPos;             // 分组的index
        private Activity activity;         // 父Activity
        private ItemListener listener;     // 内容改变监听器(比如各种按钮什么的)

        public AddClickListener(int groupPos, Activity activity, ItemListener listener) {
            this.groupPos = groupPos;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Nothing happens when there is no listener or when canAdd refuses this group.
            if (listener != null && listener.canAdd(groupPos)) {
                // The selector is started with 2, this group's choice flags and the add-enabled
                // flags of all groups; the path it returns goes to onFavoriteAdded.
                new ImageSelector() {

                    @Override
                    public void onImagePathReady(String imagePath) {
                        onFavoriteAdded(imagePath);
                    }

                }.startCameraActivity(activity, 2, buildChoiceFlags(groupPos), getAddEnabledFlags());
                Logger.debug("AddNewFavoriteAdapter", "add new favorite adapter click ");
            }
        }
    }

    /**
     * Bound to a child's delete button; it forwards the group and child positions to the
     * ItemListener.
     */
    class ImageClickListener implements View.OnClickListener {
        private int groupPos;
        private int childPos;

        public ImageClickListener(int groupPos, int childPos) {
            this.groupPos = groupPos;
            this.childPos = childPos;
        }

        @Override
        public void onClick(View v) {
            listener.onChildClicked(groupPos, childPos);
        }

    }

    /*接口部分*/
    public interface ItemListener {
        // 子控件被点击
        public void onChildClicked(int groupPos, int childPos);

        // 是否可以增加新的图片
        public boolean canAdd(int groupPos);
    }

    /**
     * Receives the picked image path after an add; subclasses decide how to store it.
     */
    public abstract void onFavoriteAdded(String images);

}

/*
 * Shows a note as an expandable list with three fixed groups, each group having one row per image.
 * Every count, item and view call goes through getPart and getImages, which read the current note
 * from the wrapper each time and keep nothing cached. A missing note, part or image list gives
 * empty groups instead of throwing. Group headers show the title from GROUP_TITLES and hide the
 * description when it is empty, and image rows pass the image's local name and URL to
 * AvatarBinder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;

/**
 * Read-only view of one note: three groups (question, answer, summary), each headed by its title
 * and description, with one row for each of its images. The note is read through the wrapper on
 * every call, so an edited note shows after notifyDataSetChanged.
 */
public class FavoriteGroupAdapter extends BaseExpandableListAdapter {
    /**
     * The group position indexes this array, and its length fixes the group count at three.
     */
    private static final String[] GROUP_TITLES = new String[]{"题目", "答案", "总结"};

    private final Context context;
    private final Collection.CollectionWrapper collectionRef;

    public FavoriteGroupAdapter(Context context, Collection.CollectionWrapper collectionRef) {
        this.context = context;
        this.collectionRef = collectionRef;
    }

    /**
     * Returns null when the wrapper holds no note. Position 0 maps to the question, 1 to the
     * answer, and every other position to the summary.
     */
    private Collection.Part getPart(int groupPos) {
        Collection collection = collectionRef.collection;
        if (collection == null) {
            return null;
        }
        switch (groupPos) {
            case 0:
                return collection.getQuestionPart();
            case 1:
                return collection.getAnswerPart();
            default:
                return collection.getSummaryPart();
        }
    }

    private UploadableImage[] getImages(int groupPos) {
        Collection.Part part = getPart(groupPos);
        // An empty array stands in for a null part or null image list, so getChildrenCount returns
        // 0 and the group shows a header with no rows.
        return part == null || part.getImages() == null ? new UploadableImage[0] : part.getImages();
    }

    @Override
    public int getGroupCount() {
        return GROUP_TITLES.length;
    }

    @Override
    public int getChildrenCount(int groupPos) {
        return getImages(groupPos).length;
    }

    @Override
    public Object getGroup(int groupPos) {
        return getPart(groupPos);
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        // childPos must be below getChildrenCount for the same group, or the array index throws.
        return getImages(groupPos)[childPos];
    }

    @Override
    public long getGroupId(int groupPos) {
        return groupPos;
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so the adapter reports them as unstable and the list does not
        // match rows by id across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when none is recycled; passing false leaves attaching it to
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_favorite_group, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.show_favorite_group_title);
        TextView description = (TextView) convertView.findViewById(R.id.show_favorite_group_description);
        title.setText(GROUP_TITLES[groupPos]);
        Collection.Part part = getPart(groupPos);
        String text = part == null ? null : part.getDescription();
        // Both null and empty descriptions hide the view. The else branch must set VISIBLE again,
        // because a recycled header may have been hidden for another group.
        if (TextUtils.isEmpty(text)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(text);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_favorite_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.show_favorite_image);
        UploadableImage image = getImages(groupPos)[childPos];
        // The same default drawable is passed for both drawable arguments.
        AvatarBinder.bind(imageView, image.getClientImageName(), image.getUrl(), R.drawable.image_default_online,
                R.drawable.image_default_online);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        // Image rows cannot be selected, so tapping one does not select it.
        return false;
    }
}

/*
 * Shows parallel arrays of tag ids and names as a grid of buttons, and tracks the picked tags in
 * selectedTags, keyed by id. TagClickListener changes that map directly and calls
 * notifyDataSetChanged, after which getView re-marks each button from the map. The selection can
 * be read back as a count or as a dash-joined id string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.pojo.EvaluateTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagGridAdapter extends BaseAdapter {

	private int[] tagIds;
	private String[] tagNames;
	/**
	 * Package-visible so TagClickListener can add and remove entries; that listener keeps it at
	 * three entries or fewer.
	 */
	HashMap<Integer, String> selectedTags;
	private LayoutInflater inflater;
	private List<EvaluateTag> tags;

	public TagGridAdapter(Context ctx, int[] tagIds, String[] tagNames) {
		inflater = LayoutInflater.from(ctx);

		this.tagIds = tagIds;
		this.tagNames = tagNames;
		selectedTags = new HashMap<Integer, String>();
	}

	private int getTagIdAt(int pos) {
		int tagId = 0;
		if (tagIds != null && pos >= 0 && pos <= tagIds.length) {
			tagId = tagIds[pos];
		}
		return tagId;
	}

	private String getTagNameAt(int pos) {
		String tagName = null;
		if (tagNames != null && pos >= 0 && pos <= tagNames.length) {
			tagName = tagNames[pos];
		}
		return tagName;
	}

	public int getSelectedCount() {
		return selectedTags.size();
	}

	public String getItemName(int position) {
		if (tagNames == null || tagNames.length == 0) {
			return null;
		}
		return tagNames[position];
	}

	/**
	 * Null or empty arrays are ignored, so the current tags and selection stay; new data clears
	 * the selection.
	 */
	public void setData(int[] tagIds, String[] tagNames) {
		if (tagIds == null || tagIds.length == 0 || tagNames == null || tagNames.length == 0) {
			return;
		} else {
			this.tagIds = tagIds;
			this.tagNames = tagNames;
			selectedTags.clear();
			notifyDataSetChanged();
		}
	}

	public boolean hasSelection() {
		return getSelectedCount() > 0;
	}

	/**
	 * Joins the selected ids with dashes and drops the trailing dash. Ids 4 and 7 give "4-7" or
	 * "7-4", since HashMap order is not defined; a single id 4 gives "4", and an empty selection
	 * gives an empty string.
	 */
	public String getSelectedIdsString() {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<Integer, String> entry : selectedTags.entrySet()) {
			Integer tagPredefId = entry.getKey();
			sb.append(tagPredefId).append("-");
		}
		if (sb.length() > 1) {
			sb.delete(sb.length() - 1, sb.length());
		}

		return sb.toString();
	}

	@Override
	public int getCount() {
		if (tagNames == null || tagNames == null)
			return 0;

		// tagIds must be at least as long as tagNames, because getView reads tagIds at every
		// position counted here.
		return tagNames.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemName(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class TagViewHolder {
		public Button button;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TagViewHolder wrapper = null;

		if (view == null) {
			wrapper = new TagViewHolder();
			view = inflater.inflate(R.layout.teacher_info_item, null);
			wrapper.button = (Button) view.findViewById(R.id.teacher_info_button);
			view.setTag(wrapper);
		} else {
			wrapper = (TagViewHolder) view.getTag();
		}

		String tagName = getItemName(position);
		final int tagId = tagIds[position];
		// An empty name leaves the recycled button's text, state and listener as they were.
		if (!TextUtils.isEmpty(tagName)) {
			wrapper.button.setText(tagName);
			// For named tags the selected state is recomputed from the map on each bind, so a
			// recycled button does not carry another tag's highlight.
			wrapper.button.setSelected(selectedTags.containsKey(tagId));
			final boolean selected = wrapper.button.isSelected();
			final String name = tagName;
			wrapper.button.setOnClickListener(new TagClickListener(this, selected, tagId, name));
		}

		return view;
	}
}

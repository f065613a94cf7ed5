/*
 * Toggles one tag in a TagGridAdapter's selection, capped at three tags, and refreshes the grid so
 * every button is rebound with a fresh selected snapshot.
 */
package unnamed;

import android.view.View;

class TagClickListener implements View.OnClickListener {

	final TagGridAdapter adapter;

	/**
	 * Button state captured at bind time; it stays current because every change here triggers a
	 * rebind.
	 */
	final boolean selected;

	final int tagId;

	final String tagName;

	TagClickListener(TagGridAdapter adapter, boolean selected, int tagId, String tagName) {
		this.adapter = adapter;
		this.selected = selected;
		this.tagId = tagId;
		this.tagName = tagName;
	}

	@Override
	public void onClick(View view) {
		if (selected) {
			adapter.selectedTags.remove(Integer.valueOf(tagId));
			adapter.notifyDataSetChanged();
		} else if (adapter.getSelectedCount() < 3) {
			adapter.selectedTags.put(tagId, tagName);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil2.showShort("至多选择3个标签");
		}
	}
}

/*
 * Lists phone contacts either with their numbers or with check boxes for picking them, and shows a
 * single placeholder row when the list is empty. Checked states live in a list supplied by the
 * caller and indexed like the contacts. Each row's CheckedChangeListener writes its box's state
 * back into that list, so the caller reads the selections from the same list it passed in.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private List<PhoneContact> contacts;
	private LayoutInflater inflater;
	private boolean showCheckBox = false;
	/**
	 * Must hold one entry per contact, because getView reads it by position.
	 */
	private List<Boolean> checkedStates;

	public ContactListAdapter(List<PhoneContact> list, Context ctx, List<Boolean> checkedList) {
		this.contacts = list;
		this.inflater = LayoutInflater.from(ctx);
		this.checkedStates = checkedList;
	}

	/**
	 * Takes effect on the next bind, since this does not call notifyDataSetChanged.
	 */
	public void setShowCheckBox(boolean show) {
		this.showCheckBox = show;
	}

	@Override
	public int getCount() {
		// Returns 1 for an empty list so the placeholder row gets drawn.
		return contacts.size() == 0 ? 1 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ContactViewHolder {
		TextView nameView;
		TextView phoneView;
		CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		ContactViewHolder holder = null;
		if (ret == null) {
			holder = new ContactViewHolder();
			ret = inflater.inflate(R.layout.contact_list_item_layout, null);
			holder.nameView = (TextView) ret.findViewById(R.id.name_view);
			holder.phoneView = (TextView) ret.findViewById(R.id.phone_view);
			holder.checkBox = (CheckBox) ret.findViewById(R.id.contants_check_box);
			ret.setTag(holder);
		} else {
			holder = (ContactViewHolder) ret.getTag();
		}

		if (contacts.size() == 0) {
			holder.nameView.setText("没有符合条件的联系人");
			holder.phoneView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			// The new listener is attached before setChecked. Any callback that setChecked fires
			// then writes to this row's slot, not to the slot of the row the recycled view showed
			// before.
			holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(position));
			PhoneContact contact = contacts.get(position);
			holder.nameView.setText(contact.getName());
			holder.checkBox.setChecked(checkedStates.get(position));

			// In pick mode the number is hidden and the box shown; otherwise the reverse.
			if (showCheckBox) {
				holder.phoneView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.phoneView.setText(contact.getPhoneNumber());
				holder.phoneView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}
		}
		return ret;
	}

	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private int position;

		public CheckedChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			checkedStates.set(position, isChecked);
			
		}

	}
}

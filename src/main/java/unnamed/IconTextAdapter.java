/*
 * Shows SelectPopupWindow.SelectItem entries as rows with an optional icon and a text label. It
 * relies on BaseListAdapter to store the items and cache the inflater. getItemView reuses a holder
 * from the view tag and hides the icon when the item has no icon resource.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Icon Text Adapter中Viewholder模式优化
 */
public class IconTextAdapter extends BaseListAdapter<SelectPopupWindow.SelectItem> {

    public class IconTextViewHolder {
        ImageView icon;
        TextView label;

        public IconTextViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.image);
            label = (TextView) view.findViewById(R.id.title);
        }
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        IconTextViewHolder holder = null;
        // A reused view with no tag is inflated again, so a holder always exists in the code
        // below.
        if (view == null || view.getTag() == null) {
            view = getInflater(parent.getContext()).inflate(R.layout.icontext_item, null);
            holder = new IconTextViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (IconTextViewHolder) view.getTag();
        }
        SelectPopupWindow.SelectItem model = items.get(position);
        if (model != null) {
            // A value of 0 or less counts as no icon. GONE also removes the space the icon would
            // take.
            if (model.getIconRes() > 0) {
                holder.icon.setImageResource(model.getIconRes());
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.label.setText(model.getText());
        }
        return view;
    }
}

/*
 * A popup built on BasePopupWindow that shows a ListView of item titles. setItems fills the list
 * and setItemListener sets the receiver. A tap closes the popup and reports the position and its
 * Item, looked up in the same list the titles came from.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多菜单: 一列菜单项, 点中一项后关闭并告诉监听者是第几项。
 */
public class MenuPopup extends BasePopupWindow {
    private ListView listView;
    private List<Item> items = new ArrayList<Item>();
    /**
     * Package-private so that the nested click listener can read it.
     */
    OnItemClickListener listener;

    public MenuPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_popup;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        listView = (ListView) root.findViewById(R.id.menu_popup_list);
        listView.setOnItemClickListener(new MenuPopupItemClickListener(this));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Needs listView, which only initView sets. The list is kept by reference for getItem, but the
     * adapter gets its own list of titles, so a title changed later shows only after another
     * setItems call.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        List<String> titles = new ArrayList<String>();
        for (Item item : items) {
            titles.add(item.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.menu_popup_item, R.id.menu_popup_item_text, titles));
    }

    public void setItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Positions follow the adapter's order, so a tap on the third row reads items.get(2).
     */
    Item getItem(int position) {
        return items.get(position);
    }

    public static class Item {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Item item);
    }

    static class MenuPopupItemClickListener implements AdapterView.OnItemClickListener {
        final MenuPopup popup;

        MenuPopupItemClickListener(MenuPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Closes before notifying, so the popup is gone even when no listener is set.
            popup.dismiss();
            if (popup.listener != null) {
                popup.listener.onItemClick(position, popup.getItem(position));
            }
        }
    }
}

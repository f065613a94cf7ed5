/*
 * Dropdown popup, 170dp wide and as tall as its content, listing SelectItem entries through
 * IconTextAdapter; a tap on an entry closes it and passes the position and item to
 * OnItemSelectedListener. Items are replaced through setItems.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private ListView listView;
    private OnItemSelectedListener listener;
    private IconTextAdapter adapter;

    public SelectPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_low_level_select;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // initView runs from the BasePopupWindow constructor, so listView and adapter are set
        // there, before setItems can be called.
        listView = (ListView) root.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        adapter = new IconTextAdapter();
        listView.setAdapter(adapter);

        // 窗口宽度
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 170, context.getResources().getDisplayMetrics());
        // applyDimension turns 170dp into pixels for the screen density, for example 340px at
        // density 2.0.
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   // 窗口高度自适应

        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.topic_screening_bg));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<SelectItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectItem item = adapter.getItem(position);
        // Taps are ignored while no listener is set; otherwise the popup is dismissed before the
        // callback runs.
        if (item != null && listener != null) {
            dismiss();
            listener.onItemSelected(position, item);
        }
    }

    // 监听器，用于回调操作
    public interface OnItemSelectedListener {
        void onItemSelected(int position, SelectItem t);
    }

    /**
     * One row: text and an icon resource for display, plus a caller-chosen position and data
     * object carried back in the selection callback; position is separate from the row index
     * passed alongside it.
     */
    public static class SelectItem {
        private String text;
        private int position;
        private Object data;
        private int iconRes;

        /**
         * Icon shown left of the text by IconTextAdapter; 0 shows none.
         */
        public int getIconRes() {
            return iconRes;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public Object getData() {
            return data;
        }
    }
}

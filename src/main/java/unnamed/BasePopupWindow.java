/*
 * Base for popup windows that inflate their content from getLayoutId and then run initView and
 * initData in that order; the base makes the popup focusable with outside touches not enabled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 所有PopupWindow的基
 *
 */
public class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        // Runs inside the superclass constructor, so subclass overrides run before the subclass's
        // own field initializers; subclasses override getLayoutId, whose base value is 0.
        View root = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(root);
        initView(root);
        initData();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 绑定控件
     */
    protected void initView(View root) {
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * 数据初始化
     */
    protected void initData() {
    }

    @Override
    public void onClick(View v) {

    }
}

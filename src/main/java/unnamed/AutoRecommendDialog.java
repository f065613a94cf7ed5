/*
 * Dialog that asks whether to turn on automatic recommendation. The cancel button stores false and
 * the accept button stores true under the SETTING_AUTO_RECOMMAND preference, and the optional
 * listener then gets the same value. setStatus and setTitle use views that are assigned only in
 * initWindow, so that method must have run before they are called. onCreate sets the window width
 * to 80 percent of the screen width.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * 询问是否开启自动推荐的对话框,选择结果写入设置并回调给监听者
 */
public class AutoRecommendDialog extends BaseDialog {

    TextView titleView;
    TextView statusView;
    TextView cancelButton;
    TextView confirmButton;

    private OnChoiceListener listener;
    private boolean autoRecommend;

    public interface OnChoiceListener {
        public void onChoice(boolean isAuto);
    }

    public AutoRecommendDialog(Context context) {
        super(context);
    }

    public AutoRecommendDialog(Context context, OnChoiceListener listener) {
        super(context);
        this.setListener(listener);
    }

    /**
     * Status 2 selects the first escaped text; any other value, including 0 or a negative number,
     * falls through to the second.
     */
    public void setStatus(int status){
        if(status == 2){
            statusView.setText("\u6b63\u5728\u5fd9\u788c\u4e2d");
        }else{
            statusView.setText("\u521a\u521a\u79bb\u7ebf\u4e86");
        }
    }

    @Override
    protected void initWindow(Context context) {
        super.initWindow(context);
        View content = getLayoutInflater().inflate(R.layout.dialog_auto_recommend, null);
        titleView = (TextView)content.findViewById(R.id.title);
        statusView = (TextView)content.findViewById(R.id.tv_status);
        cancelButton = (TextView)content.findViewById(R.id.btn_cancel);
        confirmButton = (TextView)content.findViewById(R.id.btn_accept);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        super.setContentView(content);
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * Dismisses first, then commits the preference synchronously, then passes the same value to
     * the listener; with no listener set, the preference is still saved.
     */
    public void confirmChoice(){
        dismiss();
        PrefsManager.getInstance().setBoolean("SETTING_AUTO_RECOMMAND",autoRecommend).commit();
        if(listener != null){
            listener.onChoice(autoRecommend);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons are ignored, so autoRecommend and the
        // stored preference stay unchanged.
        switch (v.getId()){
            case R.id.btn_cancel:
                autoRecommend = false;
                confirmChoice();
                break;
            case R.id.btn_accept:
                autoRecommend = true;
                confirmChoice();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives 864 pixels; the int cast truncates any fraction
        // of the float product.
        params.width = (int)(ObtezoUtils.getScreenWidth()*0.8f);
        getWindow().setAttributes(params);
    }
}

/*
 * Opens the system wireless settings through the adapter's activity; the adapter is used only to
 * reach that activity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * "网络异常 去设置": opens the system's network settings.
 */
public class NetworkSettingsClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public NetworkSettingsClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            QuestionDetailListAdapter.getActivity(adapter).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            ToastUtil2.showShort("请在系统设置中打开网络");
        }
    }
}

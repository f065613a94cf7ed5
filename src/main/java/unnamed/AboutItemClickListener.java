package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.AboutActivity;

/**
 * Taps on the about page's contact rows: the phone row (position 1) opens the dialer, every other
 * row (QQ, QQ group, WeChat, Weibo, Tieba) copies its account to the clipboard.
 */
public class AboutItemClickListener implements AdapterView.OnItemClickListener {
    private static final int ROW_PHONE = 1;

    final AboutActivity activity;

    public AboutItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String line = String.valueOf(((StringListAdapter.ViewHolder) view.getTag()).label.getText());
        // Each row reads "名称：账号", so the part after the full-width colon is the account.
        int colon = line.indexOf('：');
        String value = colon >= 0 ? line.substring(colon + 1).trim() : line;
        if (position == ROW_PHONE) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
        } else {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("about", value));
            ToastUtil2.showShort("已复制：" + value);
        }
    }
}

/*
 * WebView value callback that casts each received value to a String and passes it to handleValue;
 * a value of another type fails the cast.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

public class DuibaValueCallback implements ValueCallback {

    final MallDuibaActivity activity;

    public DuibaValueCallback(MallDuibaActivity duibaWebViewActivity) {
        this.activity = duibaWebViewActivity;
    }

    @Override
    public void onReceiveValue(Object obj) {
        handleValue((String)obj);
    }

    public void handleValue(String value) {
    }
}

/*
 * Shares the retry path of the upload-failure button: a tap calls
 * UploadFailureClickListener.retryUpload with the same adapter, so both buttons behave alike.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * "网络恢复 重新上传": uploads the question again now that the network is back.
 */
public class NetworkRetryClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public NetworkRetryClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UploadFailureClickListener.retryUpload(adapter);
    }
}

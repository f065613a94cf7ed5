/*
 * Volley error callback for the teachers request. In every case it ends the progress dialog and
 * the pull-to-refresh animation, logs the error and shows a toast.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers list could not be had: without a list on screen the refresh button shows.
 */
public class TeachersMainErrorListener implements Response.ErrorListener {
    final TeachersMainFragment fragment;

    public TeachersMainErrorListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("TeachersMainFragment", "teachers request failed: " + error);
        fragment.dismissProgress();
        TeachersMainFragment.getRefreshList(fragment).onRefreshComplete();
        // A null adapter means no list has been shown yet, so the refresh button is offered; a
        // list already on screen stays as it was.
        if (TeachersMainFragment.getTeacherAdapter(fragment) == null) {
            TeachersMainFragment.getRefreshButton(fragment).setVisibility(View.VISIBLE);
        }
        ToastUtil2.showShort("网络请求错误!");
    }
}

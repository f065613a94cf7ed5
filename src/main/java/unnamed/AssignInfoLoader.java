/*
 * Reads the tip text stored on the dispatch fragment and turns it into screen state. Empty text
 * hides the loading image and scroll view and updates the close button with true. Otherwise the
 * loading image and close button are hidden, the scroll view is shown, and the text is parsed as
 * JSON with status, msg and data. A zero status maps data into a GetAssignInfoPojo, stores it on
 * the fragment and binds it; any other status shows msg as a toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetAssignInfoPojo;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignInfoLoader implements Runnable {

    final WhiteBoardDispatchFragment fragment;

    public AssignInfoLoader(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Null counts as empty here, so a missing tip text takes this branch and never reaches the
        // JSON parse.
        if (TextUtils.isEmpty(WhiteBoardDispatchFragment.getTipText(fragment))) {
            WhiteBoardDispatchFragment.getLoadingImage(fragment).setVisibility(View.GONE);
            WhiteBoardDispatchFragment.getScrollView(fragment).setVisibility(View.GONE);
            WhiteBoardDispatchFragment.updateCloseButton(fragment, true);
        } else {
            WhiteBoardDispatchFragment.getLoadingImage(fragment).setVisibility(View.GONE);
            WhiteBoardDispatchFragment.getCloseButton(fragment).setVisibility(View.GONE);
            WhiteBoardDispatchFragment.getScrollView(fragment).setVisibility(View.VISIBLE);
            try {
                // getInt and getString throw JSONException when a key is missing or cannot be
                // converted, so {"status":0} alone fails at msg and ends in the toast below.
                JSONObject json = new JSONObject(WhiteBoardDispatchFragment.getTipText(fragment));
                int status = json.getInt("status");
                String msg = json.getString("msg");
                String response = json.getString("data");
                if (status == 0) {
                    // The pojo is stored first and then read back through getAssignInfo, so
                    // bindAssignInfo sees whatever the setter kept.
                    WhiteBoardDispatchFragment.setAssignInfo(fragment, RegistryLocator.get(response, GetAssignInfoPojo.class));
                    WhiteBoardDispatchFragment.bindAssignInfo(fragment, WhiteBoardDispatchFragment.getAssignInfo(fragment));
                } else {
                    ToastUtil2.showShort(msg);
                }
            } catch (JSONException e) {
                ToastUtil2.showShort("JSON转换错误");
                e.printStackTrace();
            }
        }
    }

}

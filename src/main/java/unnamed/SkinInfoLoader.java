/*
 * Supplies the paged skin list: configureRequest builds each request to the skin-info endpoint and
 * picks either a first-page query or a continue-after-the-last-skin query from the activity's
 * loaded data. parseList turns the response into SkinInfo objects. After a parse succeeds, it
 * hands the same response to a background SkinInitTask, which parses it again for skin cleanup.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class SkinInfoLoader implements PagedListController.DataSource<SkinInfo> {
    final SkinActivity activity;

    public SkinInfoLoader(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList<SkinInfo> parseList(String response, int mode) {
        // Stays null when parsing fails, so the caller gets null rather than an empty list.
        ArrayList<SkinInfo> skinInfoList = null;
        try {
            skinInfoList = SkinInfo.parseSkinList(response);
            // Queued only after a parse succeeds, because a JSONException skips this line.
            BackgroundExecutor.execute(new SkinInitTask(this, response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return skinInfoList;
    }

    @Override
    public void configureRequest(FormRequest2.Builder builder, int mode) {
        builder.setUrl(ObtezoUtils.DEFAULT_HOST + "/get_app_skin_info/");
        builder.addCommonParams();
        ArrayList<SkinInfo> dataList = SkinActivity.getListHelper(activity).getDataList();
        // mode 1 loads from the start; otherwise continue after the last loaded skin
        boolean firstTime = mode == 1 || dataList == null || dataList.isEmpty();
        // Example: with skins 10, 11 and 12 loaded and a mode other than 1, the request sends
        // skin_info_id 12 and type 2. With a null or empty list it sends 0 and type 1.
        long skinInfoId = firstTime ? 0L : dataList.get(dataList.size() - 1).getSkinInfoId();
        builder.addParam("skin_info_id", skinInfoId);
        int type = firstTime ? 1 : 2;
        builder.addParam("type", type);
    }
}

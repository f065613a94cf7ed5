/*
 * Adapter provider for the paged skin list: each createAdapter call wraps the given data list in a
 * new SkinAdapter bound to the activity, and onError does nothing.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;

import java.util.ArrayList;

public class SkinListAdapterFactory implements PagedListController.AdapterProvider<SkinInfo> {
    final SkinActivity activity;

    public SkinListAdapterFactory(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public BaseAdapter createAdapter(ArrayList<SkinInfo> dataList) {
        return new SkinAdapter(dataList, activity);
    }

    @Override
    public void onError(int mode) {

    }
}

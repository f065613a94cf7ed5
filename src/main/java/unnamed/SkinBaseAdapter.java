/*
 * Base list adapter that leaves view creation to createView. When a fresh view is made because no
 * convertView was given, it asks SkinManager to apply the loaded skin through the holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SkinBaseAdapter extends BaseAdapter {
    /**
     * May be null, in which case no skin is applied.
     */
    private ShareListener skinHolder;

    public SkinBaseAdapter(ShareListener skinHolder) {
        this.skinHolder = skinHolder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = createView(position, convertView, parent);
            if (SkinManager.getInstance().isSkinLoaded() && skinHolder != null) {
                SkinManager.getInstance().applySkinViews(skinHolder);
            }
        } else {
           view = createView(position,convertView,parent);
        }
        return view;

    }

    public abstract View createView(int position, View convertView, ViewGroup parent);

}

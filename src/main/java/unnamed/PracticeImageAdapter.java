/*
 * Shows a grid or list of images given as path strings, one per row. A path naming an existing
 * local file is decoded through BitmapUtil. An http path is loaded synchronously through the image
 * loader's singleton, but only when BitmapUtil finds a disk-cache file for it. Any exception while
 * loading is logged and the row is returned without an image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PracticeImageAdapter extends BaseAdapter {
    private final Context context;
    private String[] paths;
    private static final String LOG_TAG = "PracticeAdapter: *** ";

    public PracticeImageAdapter(Context context, String[] paths_) {
        super();
        this.context = context;
        this.paths = paths_;
    }

    public class PracticeImageHolder {
        ImageView image;
    }

    @Override
    public int getCount() {
        // paths must not be null.
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PracticeImageHolder holder;
        if (convertView == null) {
            holder = new PracticeImageHolder();
            LayoutInflater viewActivityInflater_ = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = viewActivityInflater_.inflate(R.layout.view_practice_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (PracticeImageHolder) convertView.getTag();
        }
        String path = paths[position];
        // Cleared first so a recycled row never shows the previous row's image while or if loading
        // fails.
        holder.image.setImageBitmap(null);
        // try loading and set to the view
        try {
            File file = new File(path);
            // The local file check comes first, so a path that exists on disk is never fetched
            // online.
            if (file.exists()) { // local file
                Bitmap practice = BitmapUtil.loadFileImage(path);
                holder.image.setImageBitmap(practice);
                Logger.debug(LOG_TAG, "From local . " + path);
            } else if (path.startsWith("http")) { // get image online
                // A path not yet in the disk cache is skipped, so this synchronous load never goes
                // to the network.
                if (BitmapUtil.getDiskCacheFile(path) != null) {
                    // A row that loads nothing shows no image.
                    Bitmap practice = ImageLoader.getInstance().loadImageSync(path);
                    holder.image.setImageBitmap(practice);
                    Logger.debug(LOG_TAG, "From UIL." + path);
                }
            }
        } catch (Exception e) {
            Logger.verbose(LOG_TAG, e.toString());
        }
        return convertView;
    }
}

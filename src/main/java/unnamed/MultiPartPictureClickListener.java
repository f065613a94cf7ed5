/*
 * On every click, asks the multi-part picture activity's crop image view to rotate its image by
 * 90.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictrueMultiPartActivity;

public class MultiPartPictureClickListener implements View.OnClickListener {

    final ProcessPictrueMultiPartActivity activity;

    public MultiPartPictureClickListener(ProcessPictrueMultiPartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProcessPictrueMultiPartActivity.getCropImageView(activity).rotateImage(90);
    }
}

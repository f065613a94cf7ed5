/*
 * Loads the picture to crop, scales it to fit the crop view, and stores it on the activity as its
 * original bitmap. The bitmap comes from in-memory image bytes when present, otherwise from a path
 * through the image loader. It then registers a coordinate callback and applies the reverse
 * rotation. If there is no bitmap it closes the screen; otherwise it shows the bitmap, places the
 * controls, triggers the crop hint and binds click listeners, in that order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class PictureScaleRunnable implements Runnable {
        final ProcessPictureActivity activity;

        public PictureScaleRunnable(ProcessPictureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            System.gc();
            try {
                Point p = DisplayUtils.getScreenSize(activity);

                // The names are crossed: viewHeight holds the crop view's width and viewWidth
                // holds its height.
                int viewHeight = ProcessPictureActivity.getCropView(activity).getWidth(),viewWidth = ProcessPictureActivity.getCropView(activity).getHeight();

                // When the view width differs from the screen width (for example 0 before layout),
                // the screen size is used instead, crossed the same way: screen width goes into
                // viewHeight.
                if (p!=null && viewHeight != p.x) {
                    Logger.info("ProcessPictureActivity", "View height is assumed same as screen height. However, they have diff now " + viewWidth + " : " +p.y );
                    viewHeight = p.x;
                    viewWidth = p.y;
                }
                // The padding is subtracted twice, once for each side.
                viewHeight -= ProcessPictureActivity.getContext(activity).getResources().getDimensionPixelSize(R.dimen.frame_crop_inner_padding)*2;
                viewWidth -= ProcessPictureActivity.getContext(activity).getResources().getDimensionPixelSize(R.dimen.frame_crop_inner_padding_vertical)*2;

                if (ProcessPictureActivity.getImageData(activity) != null) {
                    bitmap = BitmapUtil.decodeBytes(ProcessPictureActivity.getImageData(activity));
                    BitmapUtil.setCachedBytes((byte[])null);
                    ProcessPictureActivity.setOriginalBitmap(activity, BitmapUtil.transformToSize(bitmap, new ImageSize(viewWidth, viewHeight), 90, true));
                } else if (!TextUtils.isEmpty(ProcessPictureActivity.getPath(activity))) {
                    if(ProcessPictureActivity.getPath(activity).endsWith("_sc.jpg")){
                        ProcessPictureActivity.setPath(activity,"file://" + ProcessPictureActivity.getPath(activity));
                    }
                    ProcessPictureActivity.setOriginalBitmap(activity, ImageLoader.getInstance().loadImageSync(ProcessPictureActivity.getPath(activity), new ImageSize(viewHeight, viewWidth)));
                }

                // Any throwable from decoding, scaling or this logging is only logged, and
                // execution continues with whatever bitmap was stored.
                if(Build.VERSION.SDK_INT>19) {
                    Logger.debug("BitmapTracer", "raw " + ProcessPictureActivity.getImageData(activity).length + " decode bytes " +bitmap.getByteCount() + " scaled bytes " + ProcessPictureActivity.getOriginalBitmap(activity).getByteCount());
                    Logger.debug("BitmapTracer", "scaled bitmap width " +ProcessPictureActivity.getOriginalBitmap(activity).getWidth() + " height " + ProcessPictureActivity.getOriginalBitmap(activity).getHeight());
                }
            } catch(Throwable e){
                Logger.verbose("ProcessPictureActivity","scaling bitmap " + e);
            }

            ProcessPictureActivity.getCropView(activity).setmInitCoordinate(new PictureCoordinateCallback(this));

            ProcessPictureActivity.getCropView(activity).applyRotation(ProcessPictureActivity.getReverseRotation(activity,ProcessPictureActivity.getOrientation(activity)));

            // A null bitmap, whether nothing was supplied or loading failed, disables confirm and
            // finishes the activity. The toast is skipped only for one device model, compared in
            // lower case.
            if (ProcessPictureActivity.getOriginalBitmap(activity) == null) {
                String deviceModel = android.os.Build.MODEL;
                if (deviceModel == null || !deviceModel.toLowerCase().equals("gn151"))
                ToastUtil2.showLong("编辑图片失败");
                ProcessPictureActivity.getConfirmButton(activity).setEnabled(false);
                activity.finish();
            } else {
                ProcessPictureActivity.getCropView(activity).setImageBitmap(ProcessPictureActivity.getOriginalBitmap(activity));
                // For example, with a 1920 px crop view, a 1600 px bitmap and a 200 px footer:
                // (1920 − 1600)/2 = 160, plus 1600×190/1600 = 190, plus 200 gives 550.
                int verticalCenter = (ProcessPictureActivity.getCropView(activity).getHeight() - ProcessPictureActivity.getOriginalBitmap(activity).getHeight()) / 2;
                int yOffset = verticalCenter
                        + ProcessPictureActivity.getOriginalBitmap(activity).getHeight() * 190 / 1600
                        + activity.getResources().getDimensionPixelSize(R.dimen.frame_crop_footer_height);

                // For example, with a 1080 px view and a 1000 px bitmap: 40 + 50 gives 90. Note
                // that rotateControlsFor takes yOffset first.
                int xOffset = (ProcessPictureActivity.getCropView(activity).getWidth()-ProcessPictureActivity.getOriginalBitmap(activity).getWidth())/2
                        + ProcessPictureActivity.getOriginalBitmap(activity).getWidth() / 20;
                ProcessPictureActivity.rotateControlsFor(activity,yOffset,xOffset);

                ProcessPictureActivity.triggerCropHint(activity);
                ProcessPictureActivity.bindClickListenersFor(activity);
            }
        }
    }

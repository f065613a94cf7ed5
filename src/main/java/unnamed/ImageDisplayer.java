package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

@Deprecated
public class ImageDisplayer {

    private static final String TAG = "ImageLoader";
    /**
     * Placeholder that displayImageUrl always shows, whatever arguments the caller passes.
     */
    private static final int PLACEHOLDER_RES = R.drawable.loadimg;
    /**
     * Options for the next ImageLoader call only; buildOptionsNoScale or buildOptionsStretch
     * overwrites it right before every display, so whatever it held earlier is never reused.
     */
    private DisplayImageOptions displayOptions = null;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private ImageDisplayer() {
    }

    public static ImageDisplayer getInstance() {
        // The holder class is initialized on first access, so the instance is created lazily and
        // exactly once by the class loader.
        return SingletonHolder.INSTANCE;
    }

    private String resolveImageName(Question question, Post post) {
        // Tries the question's text first; if that is null and a post exists, it uses the post's
        // client image name, else the text of the Question that QuestionManager finds for the
        // post. Returns null when nothing matches, e.g. when both arguments are null.
        String imageName = null;
        if (question != null) {
            imageName = question.getQuestionText();
        }

        if (imageName == null && post != null) {
            if (post.getClientImageName() != null) {
                imageName = post.getClientImageName();
            } else {
                Question question2 = QuestionManager.getInstance().getQuestionForPost(post, LeshangxueApplication.getInstance());
                if (question2 != null) {
                    imageName = question2.getQuestionText();
                }
            }
        }

        return imageName;
    }

    private void buildOptionsNoScale(int placeHolder) {
        // The one placeholder serves for loading, empty URI and failure alike. NONE keeps the
        // decoded image at its original size, RGB_565 stores two bytes per pixel, and loading
        // starts after a 100 ms delay.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeHolder) // resource or drawable
                .showImageForEmptyUri(placeHolder) // resource or drawable
                .showImageOnFail(placeHolder) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .build();

    }

    private void loadImage(ImageView view, Question question, Post post, int imageResN, int failedImageResN,
                           boolean needForceLoad) {

        String clientImName = resolveImageName(question, post);
        String photoUrl = resolvePhotoUrl(question, post);
        Logger.debug(TAG, "loadImage, clientImageName is " + clientImName + " photoUrl is " + photoUrl);
        if (clientImName != null) {
            photoUrl = "file://" + clientImName;
        }
        showImage(photoUrl, view, imageResN, failedImageResN);
    }

    private String resolvePhotoUrl(Question question, Post post) {
        // The question's photo URL takes priority over the post's; the result is null if neither
        // yields one.
        String photoUrl = null;
        if (question != null) {
            photoUrl = question.getPhotoUrl();
        }
        if (photoUrl == null && post != null) {
            photoUrl = post.getPhotoUrl();
        }
        return photoUrl;
    }

    private void buildOptionsStretch(int placeHolder) {
        // Same as buildOptionsNoScale except EXACTLY_STRETCHED, which scales the decoded image to
        // the target size, enlarging it when it is smaller.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeHolder) // resource or drawable
                .showImageForEmptyUri(placeHolder) // resource or drawable
                .showImageOnFail(placeHolder) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .build();
    }

    /**
     * Download image to file, return file path of image
     *
     * @return image file path
     */
    public String downloadImageToFile(String imageUrl) {
        // Stays null until the target path is built, so the catch block deletes a file only once a
        // path exists.
        String filePath = null;

        try {
            // Blocking network I/O with a 30 s connect timeout and a 50 s read timeout; Android
            // forbids this on the main thread.
            URL downloadUrl = new URL(imageUrl);
            URLConnection connection = downloadUrl.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(50000);
            InputStream input = connection.getInputStream();

            // The file name is the current epoch milliseconds plus .jpg, so two downloads in the
            // same millisecond share a name.
            String filename = System.currentTimeMillis() + ".jpg";
            String folder = FileUtils2.getDownloadDir();
            filePath = folder + File.separator + filename;
            File file = new File(folder, filename);
            FileOutputStream os = new FileOutputStream(file);
            BufferedInputStream bufferedInput = new BufferedInputStream(input);
            BufferedOutputStream bufferedOutput = new BufferedOutputStream(os);
            int hasRead = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte blocks while available() reports at least a full block, then
            // switches to single-byte reads until read returns -1.
            while (bufferedInput.available() >= 1024) {
                bufferedInput.read(buffer);
                bufferedOutput.write(buffer);
            }
            while (hasRead != -1) {
                hasRead = bufferedInput.read();
                bufferedOutput.write(hasRead);
            }
            // Flushes the buffered output before closing so that its last bytes reach the file.
            bufferedOutput.flush();
            bufferedInput.close();
            bufferedOutput.close();

            String message = "downLoadImageToFile " + folder + File.separator + filename;
            Logger.warn(TAG, message);
        } catch (Exception e) {
            // Any failure, such as a malformed URL, a timeout or an I/O error, is only logged; the
            // partial file is removed and null returned, so callers must treat null as failure.
            Logger.verbose(TAG, "downLoadImageToFile() error " + e.toString());

            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            filePath = null;
        }
        return filePath;
    }

    public void displayImageItem(ImageView imageView, Discussion item, int imageResN, int failedRes) {
        // Does nothing when the view or the item is null; otherwise shows the discussion's first
        // thumbnail URL.
        if (imageView != null && item != null) {
            String photoUrl = item.getFirstThumbnailUrl();
            item.getFirstImageUrl();
            showImage(photoUrl, imageView, imageResN, failedRes);
        }
    }

    public void displayCollectionImage(ImageView imageView, Collection item, int imageResN, int failedImageResN) {
        // Prefers the collection's question or post, resolved as in forceLoadImage. Otherwise it
        // shows the URL of the first image in the question part. Nothing happens when the item is
        // null or that part has no images.
        if (item != null) {
            if (item.getQuestion() != null || item.getPost() != null) {
                forceLoadImage(imageView, item.getQuestion(), item.getPost(), imageResN, failedImageResN);
            } else if (item.getQuestionPart() != null) {
                UploadableImage[] questionImages = item.getQuestionPart().getImages();
                if (questionImages != null && questionImages.length > 0) {
                    UploadableImage firstImage = questionImages[0];
                    firstImage.getClientImageName();
                    String photoUrl = firstImage.getUrl();
                    showImage(photoUrl, imageView, imageResN, failedImageResN);
                }
            }
        }
    }

    public void displayPostImage(ImageView view, Post post, int imageResN, int failedImageResN) {
        // Passes a null question, so only the post's client name, looked-up question, or photo URL
        // can supply the image.
        forceLoadImage(view, null, post, imageResN, failedImageResN);
    }

    public void displayQuestionImage(ImageView view, Question question, int imageResN, int failedImageResN) {
        forceLoadImage(view, question, null, imageResN, failedImageResN);
    }

    public void displayQuestionPostImage(ImageView view, Question question, Post post, int imageResN, int failedImageResN) {
        loadImage(view, question, post, imageResN, failedImageResN, false);
    }

    public void displayImageUrl(ImageView view, String imageUrl, int imageResN) {
        // The placeholder is fixed to PLACEHOLDER_RES rather than taken from the caller.
        showImage(imageUrl, view, PLACEHOLDER_RES, imageResN);
    }

    public void showImage(String photoOrImageUrl, ImageView imageView, int imageResN, int failedImageResN) {
        // A null view is ignored so callers can pass views that may be missing.
        if (imageView == null) {
            return;
        }
        Object urlTag = imageView.getTag();
        // A matching tag skips the request, which keeps recycled list rows from reloading. A null
        // URI never leaves a matching tag, so calls with null always reach ImageLoader.
        if (urlTag == null || !urlTag.equals(photoOrImageUrl)) {
            // store the photo url as a tag to avoid loading repeatedly when we have multiple images
            buildOptionsNoScale(imageResN);
            // The false flag tells ImageViewAware not to measure the view's actual size.
            ImageLoader.getInstance().displayImage(photoOrImageUrl, new ImageViewAware(imageView, false), displayOptions);
            // The tag is written after the request is queued, so any other tag set on this view by
            // other code is replaced by the URI.
            imageView.setTag(photoOrImageUrl);
            Logger.debug(TAG, "useUIL " + photoOrImageUrl);
        }
    }

    public void forceLoadImage(ImageView presentImageView, Question question, Post post, int imageResN, int failedImageResN) {
        // Forwards to loadImage with the same argument order.
        loadImage(presentImageView, question, post, imageResN, failedImageResN, true);
    }


    /**
     * 显示大图的需要的拉伸图片等方法
     */
    public void showImageStretched(String photoOrImageUrl, ImageView imageView, int imageResN, int failedImageResN) {
        // Uses the same tag check as showImage but with stretched options, for full-size display.
        if (imageView == null) {
            return;
        }
        Object urlTag = imageView.getTag();
        if (urlTag == null || !urlTag.equals(photoOrImageUrl)) {
            // store the photo url as a tag to avoid loading repeatedly when we have multiple images
            buildOptionsStretch(imageResN);
            ImageLoader.getInstance().displayImage(photoOrImageUrl, new ImageViewAware(imageView, false), displayOptions);
            imageView.setTag(photoOrImageUrl);
            Logger.debug(TAG, "useUIL " + photoOrImageUrl);
        }
    }

    /**
     * Holds the singleton so that it is built only when getInstance is first called.
     */
    static class SingletonHolder {
        private static ImageDisplayer INSTANCE = new ImageDisplayer();
    }

}

/*
 * Uploads one note and records its state. The static upload method does the work on the calling
 * thread and can run without a task, while an instance wraps it in an AsyncTask that drives a
 * progress dialog and reports to a submit callback. Images go first, each adding a step, and the
 * note is submitted only after every image has a url. The url lists and a nested size list sent
 * with the note are built from the same three parts. Any failure leaves status 3 saved; a missing
 * file, a nonzero first status and unreadable JSON all count as failures.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.obtezo.zuoyeshenqi.afanti.utils.Code;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Uploads one note: every image that has no url yet goes to /upload/upload_image/, then the
 * whole note goes to /my_notebook/submit_note/. The note's status follows the upload: 1 while
 * uploading, 2 when the server has it, 3 when it failed; it is saved locally at each step.
 */
public class FavoriteUploadTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "FavoriteUploadTask";
    private static final String PLATFORM = "a";

    /**
     * Used only to size the progress dialog; the upload itself reads the images from the
     * collection's parts.
     */
    private final ArrayList<ArrayList<UploadableImage>> images;
    private final ArrayList<String> descriptions;
    private final Collection collection;
    private final ProgressDialog progressDialog;
    private final AddNewFavoriteActivity.SubmitCallback callback;

    public FavoriteUploadTask(ArrayList<ArrayList<UploadableImage>> images, ArrayList<String> descriptions,
                              Collection collection, ProgressDialog progressDialog,
                              AddNewFavoriteActivity.SubmitCallback callback) {
        this.images = images;
        this.descriptions = descriptions;
        this.collection = collection;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    /**
     * One step for each image still to upload, and one for the note itself.
     */
    private int countSteps() {
        // Starts at 1 for the note submit. If images holds two images without a url and one with a
        // url, the result is 3, which matches the steps upload reports when these are also the
        // note's images.
        int steps = 1;
        for (ArrayList<UploadableImage> group : images) {
            for (UploadableImage image : group) {
                if (TextUtils.isEmpty(image.getUrl())) {
                    steps++;
                }
            }
        }
        return steps;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            // The max is set before the first update, so the progress values, which run from 1 up
            // to the step count, fill the bar.
            progressDialog.setMax(countSteps());
            progressDialog.setProgress(0);
            progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Logger.debug(TAG, "uploading note, descriptions " + descriptions);
        return upload(collection, this);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null) {
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the main thread after the upload, so the dialog closes before the callback acts
        // on the result.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (callback != null) {
            // success is the boolean that upload returned, so unboxing it never meets null.
            if (success) {
                callback.onSubmitSuccess(collection);
            } else {
                callback.onSubmitFailed();
            }
        }
    }

    /**
     * Called by upload on the worker thread; publishProgress delivers the step to onProgressUpdate
     * on the main thread.
     */
    void reportStep(int step) {
        publishProgress(step);
    }

    /**
     * Runs the whole upload of one note on the calling thread; task, when given, is told of every
     * finished step. Returns true when the server stored the note.
     */
    public static boolean upload(Collection collection, FavoriteUploadTask task) {
        // Status 1 is saved before any network work, so the stored note reads as uploading for the
        // whole pass.
        collection.setStatus(1);
        CollectionDao.getInstance().saveCollection(collection);

        int step = 0;
        // submitNote depends on this order of question, answer and summary, because it reads
        // parts[0], parts[1] and parts[2].
        Collection.Part[] parts = new Collection.Part[]{collection.getQuestionPart(),
                collection.getAnswerPart(), collection.getSummaryPart()};
        for (Collection.Part part : parts) {
            if (part == null || part.getImages() == null) {
                continue;
            }
            for (UploadableImage image : part.getImages()) {
                // An image that already has a url is skipped, so a retry after a failure sends
                // only the images that are still missing.
                if (!TextUtils.isEmpty(image.getUrl())) {
                    continue;
                }
                String url = uploadImage(image.getClientImageName());
                if (url == null) {
                    // Stops at the first failed image without submitting the note; earlier images
                    // in this run keep the urls already set on them.
                    return markFailed(collection);
                }
                image.setUrl(url);
                // step counts only images uploaded in this run: with two new images, steps 1 and 2
                // are reported here and step 3 after the submit.
                step++;
                if (task != null) {
                    task.reportStep(step);
                }
            }
        }

        String response = submitNote(collection, parts);
        try {
            // The reply is a JSON array whose element 1 is a JSON string holding the note fields;
            // a first status of 0 is taken as acceptance.
            if (response != null && StatusDecoder.getFirstStatus(response) == 0) {
                JSONArray array = new JSONArray(response);
                JSONObject value = new JSONObject(array.getString(1));
                // The server id is stored on the note, and submitNote sends it as the collection
                // id the next time this note is submitted.
                collection.setCollectionId(value.getLong("note_id"));
                // Server times are in seconds.
                collection.setServerCreateTime(value.getLong("create_time") * 1000L);
                collection.setServerUpdateTime(value.getLong("update_time") * 1000L);
                // This is the server's delete status, kept apart from the local upload status that
                // is set next.
                collection.setDeleteStatus(value.getInt("status"));
                collection.setStatus(2);
                // The local version is reset to 0 once the server holds this note.
                collection.setLocalVersion(0);
                CollectionDao.getInstance().saveCollection(collection);
                if (task != null) {
                    task.reportStep(step + 1);
                }
                return true;
            }
        } catch (Exception e) {
            // A missing field or a malformed reply ends up here and falls through to the failure
            // path.
            Logger.verbose(TAG, "submit note, error: " + e);
        }
        return markFailed(collection);
    }

    /**
     * Returns false so that callers can finish with return markFailed(collection).
     */
    private static boolean markFailed(Collection collection) {
        collection.setStatus(3);
        CollectionDao.getInstance().saveCollection(collection);
        return false;
    }

    private static String getVersion() {
        return LeshangxueApplication.getInstance().getResources().getString(R.string.version);
    }

    /**
     * Returns the url the server gave the image, or null when the upload failed.
     */
    private static String uploadImage(String path) {
        // Returns null before any request is made when there is no path or no file at that path.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Logger.verbose(TAG, "no image file at " + path);
            return null;
        }
        String installId = UserInfo.getInstance().getInstallId();
        String version = getVersion();
        long time = System.currentTimeMillis();
        Code code = new Code();
        // a, b and c are computed in order from the same time, install id, platform and version,
        // with each later one also taking the earlier ones; all three go with the request.
        String a = code.getA(time, installId, PLATFORM, version);
        String b = code.getB(time, installId, PLATFORM, version, a);
        String c = code.getC(time, installId, PLATFORM, version, a, b);
        // The server receives only the file's last path segment as the name, for example x.jpg for
        // /sdcard/dir/x.jpg.
        String imageName = new File(path).getName();
        String response = ConnectionManager.getInstance().uploadImageWithDecode(imageName, path, installId,
                version, PLATFORM, a, b, c);
        try {
            if (response != null && StatusDecoder.getFirstStatus(response) == 0) {
                JSONArray array = new JSONArray(response);
                // Throws if image_url is absent, and the catch below turns that into a null
                // result.
                return new JSONObject(array.getString(1)).getString("image_url");
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "upload image, error: " + e);
        }
        return null;
    }

    private static String describe(Collection.Part part) {
        // An absent part or description is sent as an empty string rather than left out.
        return part == null || part.getDescription() == null ? "" : part.getDescription();
    }

    private static String joinUrls(Collection.Part part) {
        if (part == null || part.getImages() == null) {
            return "";
        }
        // Uses the same url joining as AddNewFavoriteActivity, so both produce the same format.
        return AddNewFavoriteActivity.joinImageUrls(Arrays.asList(part.getImages()));
    }

    /**
     * The sizes of every part's images, in part order: [[{image_url, width, height}, ...], ...].
     */
    private static String buildNoteListJson(Collection.Part[] parts) {
        JSONArray list = new JSONArray();
        try {
            for (Collection.Part part : parts) {
                JSONArray group = new JSONArray();
                // A missing part still adds an empty group, so positions stay aligned with the
                // parts: a question with two images, no answer and a one-image summary gives
                // [[..,..],[],[..]].
                if (part != null && part.getImages() != null) {
                    for (UploadableImage image : part.getImages()) {
                        JSONObject item = new JSONObject();
                        item.put("image_url", image.getUrl());
                        item.put("width", image.getImageWidth());
                        item.put("height", image.getImageHeight());
                        group.put(item);
                    }
                }
                list.put(group);
            }
        } catch (Exception e) {
            // On an error, the list built so far is still returned.
            Logger.verbose(TAG, "note list json, error: " + e);
        }
        return list.toString();
    }

    private static String submitNote(Collection collection, Collection.Part[] parts) {
        Context context = LeshangxueApplication.getInstance();
        String installId = UserInfo.getInstance().getInstallId();
        String version = getVersion();
        long time = System.currentTimeMillis();
        Code code = new Code();
        String a = code.getA(time, installId, PLATFORM, version);
        String b = code.getB(time, installId, PLATFORM, version, a);
        String c = code.getC(time, installId, PLATFORM, version, a, b);
        // 0 is sent when the note has no question, and likewise for a missing post.
        long imageSearchId = collection.getQuestion() == null ? 0 : collection.getQuestion().getSearchResultQuestionId();
        long postId = collection.getPost() == null ? 0 : collection.getPost().getPostId();
        Logger.debug(TAG, "submit note " + collection.getLocalId() + " in " + context.getPackageName());
        // Collection.ADDED is sent on every submit, whether or not the note already has a server
        // id.
        return ConnectionManager.getInstance().submitNoteFull(installId, version, PLATFORM,
                collection.getSource(), Collection.ADDED, collection.getCollectionId(), imageSearchId, postId,
                collection.getGrade(), collection.getSubject(),
                describe(parts[0]), joinUrls(parts[0]), describe(parts[1]), joinUrls(parts[1]),
                describe(parts[2]), joinUrls(parts[2]), buildNoteListJson(parts), a, b, c);
    }
}

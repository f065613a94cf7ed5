/*
 * Lock-free singleton that queues statistic and recommendation requests on NetworkManager.
 * uploadStatisticFile sends a file as a multipart request, gzipping it first for type 1. The
 * three-argument reportImageSearch waits on that upload through a RequestFuture. The one-argument
 * reportImageSearch posts an image search id without listeners, and requestRecommendTeachers posts
 * one with the caller's listeners.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkManager2 {
    private static String TAG  = "NetworkManager";
    private static final AtomicReference<NetworkManager2> instanceRef = new AtomicReference<>();

    private NetworkManager2() {
    }

    /**
     * Compare-and-set loop. If two threads race, both may create an instance, but only the first
     * compareAndSet publishes one. The loser loops, reads that instance, and its own object is
     * discarded, so every caller gets the same instance.
     */
    public static NetworkManager2 getInstance() {
        while (true) {
            NetworkManager2 instance = instanceRef.get();
            if (instance != null) {
                return instance;
            }

            instance = new NetworkManager2();
            if (instanceRef.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    /**
     * Blocking form of uploadStatisticFile. It returns the response text, or null if the wait is
     * interrupted or the upload fails.
     */
    public String reportImageSearch(String packageName, String fileName, int type){
        RequestFuture<String> future = RequestFuture.newFuture();
        uploadStatisticFile(packageName, fileName, type, future, future);
        String response = null;
        try {
            response = future.get();
        } catch (InterruptedException e) {
            Logger.verbose(TAG, "Interrupted exception " + e);
        } catch (ExecutionException e) {
            Logger.verbose(TAG, "Execution exception " + e);
        }
        return response;
    }

    /**
     * Sends the id with the common params and sets no listeners.
     */
    public void reportImageSearch (String searchId) {
        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST + "/image_search/afantix_statistic/")
                .addCommonParams()
                .addParam("image_search_id", searchId).build();
        NetworkManager.getInstance().addRequest(request);
    }

    public void requestRecommendTeachers(String imageSearchId, Response.Listener<String> successCallback,
                                                Response.ErrorListener errorListener1) {
        Logger.debug(TAG, "Search id " + imageSearchId);
        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST + "/white_board/wb_recommend_teacher/")
                .addCommonParams()
                .addParam("image_search_id", imageSearchId)
                .setListener(successCallback)
                .setErrorListener(errorListener1).build();
        NetworkManager.getInstance().addRequest(request);
    }

    public void uploadStatisticFile(String packageName, String fileName, int type,
                                           Response.Listener<String> successCallback, Response.ErrorListener errorListener1) {
        String url =  ObtezoUtils.DEFAULT_HINT + "/submit_statistic_file/";
        // packageName is used as the path of the file to upload. For type 1, the path switches to
        // the gzip output's absolute path only if gzipPath returns a file; if it returns null or
        // throws, the original path is sent.
        String filePath = packageName;
        // Type 1 files are gzipped before upload when possible.
        if(type == 1){
            try {
                File zippedFile = GzipUtils.gzipPath(packageName);
                if(null != zippedFile){
                    filePath = zippedFile.getAbsolutePath();
                }
            } catch (Exception e) {
                Logger.verbose(TAG, "sendAnalyticsInfo " + e);
            }
        }


        // The file part is named after fileName, and the type is sent as its decimal text (1
        // becomes "1"). Null listeners are replaced by the no-op ones below.
        MultipartRequest request = new MultipartRequest.Builder()
                .setUrl(url)
                .addField("install_id", InstallationManager.getInstance().getInstallId())
                .addField("file_name", fileName)
                .addFile(fileName, filePath)
                .addField("type", type + "")
                .setListener(null == successCallback ? new DefaultResponseListener() : successCallback)
                .setErrorListener(null == errorListener1 ? new DefaultErrorListener() : errorListener1)
                .build();

        NetworkManager.getInstance().addRequest(request);
    }

    /**
     * No-op listeners used when the caller passes none.
     */
    class DefaultErrorListener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    }

    class DefaultResponseListener implements Response.Listener<String>{
        @Override
        public void onResponse(String s) {
        }
    }
}

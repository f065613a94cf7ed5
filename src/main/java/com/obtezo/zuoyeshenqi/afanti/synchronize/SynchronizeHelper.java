package com.obtezo.zuoyeshenqi.afanti.synchronize;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

import unnamed.Logger;
import unnamed.StatusDecoder;

/**
 * Helper of synchronizing records, it contains a synchronizing data management(Asynchronized, with AsyncTask)
 * it execute synchronizing algorithm to get newest data from internet and save them into local storage(database etc.)
 * Attention: Must call @startSync() to initiate synchronizing
 * <p/>
 */
public abstract class SynchronizeHelper<T> {


    public static enum SynchronizeState {IDLE/*空闲，等待同步*/, SYNCHRONIZING/*正在同步*/}

    private static final String TAG = "SynchronizeHelper";

    private static ExecutorService executor;

    private SyncListener<T> listener;

    private SynchronizeState state = SynchronizeState.IDLE;

    public void setListener(SyncListener<T> listener) {
        this.listener = listener;
    }


    /**
     * Listener notified when synchronizing finishes.
     * onSyncComplete is called after synchronizing finished, also when an error occurred.
     */
    public interface SyncListener<T> {
        void onSyncError();
        /**
         * this method will be called after sync finished
         */
        void onSyncComplete();
    }



    /**
     * 返回数据库中同步记录的更新时间
     */
    public abstract long getLastSyncTime();

    /**
     * 从网络服务获取记录同步数据
     */
    public abstract String requestData(long lastSyncTime, long lastAckTime);

    /**
     * 将字符串data解析为ArrayList<T>对象
     */
    public abstract ArrayList<T> parseRecords(JSONArray data);

    /**
     * 保存ArrayList<T>
     * @param records
     * @param lastSyncTime
     */
    public abstract void saveRecords(ArrayList<T> records, long lastSyncTime);

    /**
     * 从同步结果中解析出同步时间
     */
    public abstract long parseSyncTime(JSONArray resultObj);


    /**
     * execute synchronize
     */
    public void startSync() {

        // Read even when busy, though then unused.
        long lastSyncTime = getLastSyncTime();

        // state is read and written without locks, so only calls from one thread keep two syncs
        // from starting.
        if (state != SynchronizeState.IDLE) {
            Logger.debug(TAG,"SynchronizeHelper is busy synchronizing now.");
        } else {
            state = SynchronizeState.SYNCHRONIZING;
            // A second value of 1 makes the task keep paging while records keep arriving.
            new SyncTask().execute(lastSyncTime, 1L);
        }
    }

    public SynchronizeState getState() {
        return state;
    }


    class SyncTask extends AsyncTask<Long, Void, Integer> {
        protected Integer doSync(Long... param) {
            long lastSyncTime = param[0];
            // The length check is true for any single argument, so param[1] must always be
            // supplied.
            long lastAckTime = param.length > 0 ? param[1] : 0;
            JSONArray resultObj = null;
            // Stays -1 when the request or parsing fails, which the listener sees as an error.
            int errorStatus = -1;
            boolean requestFinished = false;

            while (!requestFinished) {
                errorStatus = -1;
                //从网络服务器上获取最近的更新
                String result = requestData(lastSyncTime, lastAckTime);
                if (result != null) {//成功从服务器上获取到数据
                    try {
                        resultObj = new JSONArray(result);
                        errorStatus = StatusDecoder.getStatusFromJsonArray(resultObj);
                    } catch (Exception e) {
                        Logger.verbose(TAG, "SynchronizeTask, error: " + e.toString());
                    }
                }
                // errorStatus is reset for each page, so a failed request after a good page
                // ends the loop as an error.
                if (errorStatus == 0) {
                    lastSyncTime = parseSyncTime(resultObj);//解析出同步时间
                    ArrayList<T> recordList = parseRecords(resultObj);

                    // Records are saved only with a positive sync time, but paging still follows
                    // the record count.
                    if (lastSyncTime > 0 && recordList != null) {
                        saveRecords(recordList, lastSyncTime);
                    } else {
                        Logger.verbose(TAG, "processing modified result, data error: synchonizeTime is " + lastSyncTime + " recordList is null ? " + (recordList == null));
                    }
                    if (recordList != null && recordList.size() > 0) {
                        // With lastAckTime 1 this never ends the loop; a page with no records, or
                        // any non-zero status, ends it.
                        requestFinished = lastAckTime == 0;
                    } else {
                        requestFinished = true;
                    }
                } else {
                    Logger.debug(TAG, "network error, result is " + result);
                    requestFinished = true;
                }
            }

            return errorStatus;
        }

        /**
         * onSyncComplete follows onSyncError on failure, so listeners see both.
         */
        public void onSyncFinished(Integer errorStatus) {
            if (errorStatus != 0) {
                if (listener != null) {
                    listener.onSyncError();
                }
            }

            if (listener != null) {
                listener.onSyncComplete();
            }
            // Reset last, on the main thread, so startSync can run again.
            state = SynchronizeState.IDLE;
        }


        @Override
        protected Integer doInBackground(Long... param) {
            return doSync(param);
        }

        @Override
        public void onPostExecute(Integer errorStatus) {
            onSyncFinished(errorStatus);
        }
    }
}

/*
 * Sends share and usage data through ConnectionManager in the background and ignores the result.
 * Each constructor fills a different subset of the fields; anything left unset stays 0 when
 * sendShareInfo is called.
 */
package unnamed;

import android.os.AsyncTask;

public class UploadRecordTask extends AsyncTask<Void, Void, Void> {

    private int subjectId;
    private long startTime;
    private long endTime;
    private int count;
    private int pageSize;
    private int pageIndex;
    private long duration;

    /**
     * The second argument is stored in pageIndex, not count, and all other fields stay 0.
     */
    public UploadRecordTask(int subjectId, int count) {
        this.subjectId = subjectId;
        this.pageIndex = count;
    }

    public UploadRecordTask(int countId, int pageIndex, long duration) {
        this(countId, pageIndex);
        this.duration = duration;
    }


    /**
     * pageCount is stored in count, and the last argument, count, is stored in pageIndex. duration
     * stays 0.
     */
    public UploadRecordTask(int subjectId, long startTime, long endTime, int pageCount, int pageSize, int count) {
        super();
        this.subjectId = subjectId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = pageCount;
        this.pageSize = pageSize;
        this.pageIndex = count;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ConnectionManager.getInstance().sendShareInfo(subjectId, startTime, endTime, count, pageSize, pageIndex, duration);
        return null;
    }
}

/*
 * Queues ids of read messages in a preference string and reports them to the server in the
 * background. addReadIds appends each id followed by ';' under a lock. syncReadIds takes a
 * snapshot of the string and starts a MarkReadTask, which posts it; on a status of 0 the task
 * removes that many leading characters, keeping ids appended during the request. The syncing flag
 * is set when the task starts and cleared when it finishes, which stops syncReadIds from starting
 * a second task meanwhile.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.util.ArrayList;

public class ReadMarkManager {
    private static String MSG_READED_KEY = "MSG_READED";
    /**
     * Shared lock guarding each read-modify-write of the MSG_READED string; it is static, so all
     * instances use the same one.
     */
    private static byte[] syncLock = new byte[0];
    private boolean syncing = false;

    private ReadMarkManager() {
        init();
    }

    public static ReadMarkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void init() {

    }

    /**
     * Example: with "5;" stored and ids [7, 9], the string becomes "5;7;9;"; ids already present
     * are appended again.
     */
    public void addReadIds(ArrayList<Long> ids) {
        StringBuilder debugMsg = new StringBuilder();
        for (Long mid : ids) {
            debugMsg.append(mid).append(';');
        }
        Logger.debug("addedIds", debugMsg.toString());
        synchronized (syncLock) {
            String readedIds = PrefsManager.getInstance().getString(MSG_READED_KEY, "");

            StringBuilder builder = new StringBuilder(readedIds);

            for (int i = 0; i < ids.size(); i++) {
                builder.append(ids.get(i)).append(';');
            }
            PrefsManager.getInstance().setString(MSG_READED_KEY, builder.toString()).commit();
        }
    }

    public void syncReadIds() {
        // syncing is checked before and after reading the queue, and an empty queue returns
        // without starting a task.
        if (!syncing) {
            String readedIds;
            synchronized (syncLock) {
                readedIds = PrefsManager.getInstance().getString(MSG_READED_KEY, "");
                Logger.debug(MSG_READED_KEY, "" + readedIds);
                if (readedIds.equals("")) {
                    return;
                }
            }
            if (!syncing) {
                new MarkReadTask(readedIds).execute();
            }
        }
    }

    static class SingletonHolder {
        private static ReadMarkManager INSTANCE = new ReadMarkManager();

        private SingletonHolder() {
        }
    }

    class MarkReadTask extends AsyncTask<Void, Integer, Boolean> {
        private String ids;

        public MarkReadTask(String ids) {
            this.ids = ids;
        }

        /**
         * Runs on the background thread; success needs a non-null reply whose first status decodes
         * to 0.
         */
        protected Boolean sendMarkRead(Void... params) {
            Context context = LeshangxueApplication.getInstance();
            String installId = PrefsManager.getInstance().getString("INSTALL_ID", null);
            String promotionChannel = context.getResources().getString(R.string.AFANTI_PROMOTION_CHANNEL);
            boolean success = false;
            Logger.debug("send_mark_read_message", "send mark message" + installId + "," + promotionChannel + ",a," + ids);
            String result = ConnectionManager.getInstance().markReadMessage(installId, promotionChannel, "a", ids);
            Logger.debug("send_mark_read_message", "result:" + result);
            if (result != null) {
                if (StatusDecoder.getFirstStatus(result) == 0) {
                    success = true;
                }
            }
            return success;
        }

        protected void onReadSent(Boolean result) {
            // syncing is cleared whatever the result, so a failed send leaves the ids queued for
            // the next syncReadIds.
            syncing = false;
            if (result) {
                synchronized (syncLock) {
                    String readed = PrefsManager.getInstance().getString(MSG_READED_KEY, "");
                    if (!readed.equals("")) {
                        // Strips exactly as many characters as were sent, relying on new ids only
                        // ever being appended; sent "5;7;" with "5;7;9;" stored leaves "9;". If
                        // the stored string is now shorter than what was sent, it is cleared.
                        if (readed.length() < ids.length()) {
                            PrefsManager.getInstance().setString(MSG_READED_KEY, "").commit();
                        } else {
                            readed = readed.substring(ids.length());
                            PrefsManager.getInstance().setString(MSG_READED_KEY, readed).commit();
                        }
                    }
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return sendMarkRead(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onReadSent(result);
        }

        @Override
        protected void onPreExecute() {
            syncing = true;
        }
    }

}

/*
 * Carries out collection sync for SynchronizeHelper: it reads the last sync time stored under the
 * COLLECTION key, requests changes between two times, parses records and the new sync time from
 * the second element of the response array, and writes everything back in one database
 * transaction. Each record is merged through CollectionDao.syncCollectionToLocal.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.synchronize.SynchronizeHelper;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏同步助手
 *
 */
class CollectionSyncHelper extends SynchronizeHelper<Collection> {

    final CollectionDao synchronizer;

    CollectionSyncHelper(CollectionDao synchronizer) {
        this.synchronizer = synchronizer;
    }

    @Override
    public long getLastSyncTime() {
        // Reads the same COLLECTION key that saveRecords updates.
        Context context = LeshangxueApplication.getInstance();
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, context.getResources().getString(R.string.login_method_default), UserInfo.getInstance().getUserId());
        return dao.getSyncTime("COLLECTION");
    }

    @Override
    public String requestData(long lastTime, long newTime) {
        return ConnectionManager.getInstance().syncNotebook(lastTime, newTime);
    }

    @Override
    public ArrayList<Collection> parseRecords(JSONArray response) {
        ArrayList<Collection> realRecords = null;
        try {
            // Expected shape: element 1 is a JSON object string whose sync_note_list value is
            // itself a JSON array string of collection objects. A shorter array returns null, and
            // a parse error partway returns the records parsed before it.
            if (response != null && response.length() >= 2) {
                String syncNoteList = new JSONObject(response.getString(1)).getString("sync_note_list");
                if (syncNoteList != null) {
                    JSONArray json = new JSONArray(syncNoteList);
                    realRecords = new ArrayList<>();

                    int length = json.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data = new JSONObject(json.getString(i));
                        Collection newRecord = new Collection();
                        Logger.debug("CollectionSynchronizer", "getModifiedRecordFromResult: " + json.getString(i));
                        newRecord.fromCollectionJSON(data);
                        realRecords.add(newRecord);
                    }
                }
            }
        } catch (Exception e) {
            Logger.verbose("CollectionSynchronizer", "getModifiedRecordFromResult, error: " + e.toString());
        }
        return realRecords;
    }

    @Override
    public void saveRecords(ArrayList<Collection> dataList, long newSyncTime) {
        Context context = LeshangxueApplication.getInstance();
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, context.getResources().getString(R.string.login_method_default), UserInfo.getInstance().getUserId());
        SQLiteDatabase db = dao.getDatabase(true);
        try {
            db.beginTransaction();
            // A null dataList throws here and is caught below; as with any exception,
            // setTransactionSuccessful is skipped, so endTransaction rolls back every record and
            // the sync time together.
            for (Collection collection : dataList) {
                synchronizer.syncCollectionToLocal(collection, dao);
            }
            dao.updateSyncTime("COLLECTION", newSyncTime);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.verbose("CollectionSynchronizer", "updateRecord, error: " + e.toString());
        } finally {
            db.endTransaction();
            // The DAO is closed after every save, successful or not.
            dao.close();
        }
    }

    @Override
    public long parseSyncTime(JSONArray response) {
        long t = 0;
        try {
            if (response != null && response.length() >= 2) {
                String result = response.getString(1);
                JSONObject obj = new JSONObject(result);
                // Returns 0 when the array is too short, the key is missing or parsing fails.
                t = obj.getLong("notebook_sync_time");
            }
        } catch (Exception e) {
            Logger.verbose("CollectionSynchronizer", "getNewSynchronizeTime, error: " + e.toString());
        }
        return t;
    }
}

/*
 * Stores homework collections in the current user's local database and merges server copies into
 * it. A single lazily created instance owns a CollectionSyncHelper, which drives startSync and
 * reports its state, and that helper calls back into syncCollectionToLocal for each record the
 * server returns. A server record replaces the local one only when its server update time is newer
 * and the local record has no unsent edits, and then keeps a few local-only fields and the local
 * image objects whose URLs match. saveCollection and updateCollection open the DAO for the
 * logged-in user on each call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.obtezo.zuoyeshenqi.afanti.synchronize.SynchronizeHelper;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

/**
 * 对Collection类对象进行接口封装和同步
 *
 */
public class CollectionDao {
    private static final String TAG = "CollectionSynchronizer";
    private SynchronizeHelper<Collection> synchronizer;

    private CollectionDao() {
        initHelper();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance and its sync
     * helper are created then, once, with thread safety coming from class initialization.
     */
    static class SingletonHolder {
        public static CollectionDao INSTANCE = new CollectionDao();

        private SingletonHolder() {
        }
    }

    public static CollectionDao getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * 以server端数据为准，同步本地和server端图片
     *
     * @param localPart 本地的collection part
     * @param remotePart server的 collection part
     */
    private void syncImages(Collection.Part localPart, Collection.Part remotePart) {
        if (localPart == null || remotePart == null) {
            return;
        }
        UploadableImage[] localImages = localPart.getImages();
        UploadableImage[] remoteImages = remotePart.getImages();

        if (remoteImages == null || remoteImages.length == 0) {
            return;
        }

        // Indexes of local images already moved into a remote slot, so no local image fills two
        // slots.
        ArrayList<Integer> marked = new ArrayList<>();
        for (int i = 0; i < remoteImages.length; i++) {
            String url = remoteImages[i].getUrl();
            if (TextUtils.isEmpty(url)) {
                Logger.verbose(TAG, "syncImages, url is empty");
                continue;
            }
            // A local part without images keeps every server object.
            for (int j = 0; localImages != null && j < localImages.length; j++) {
                if (marked.contains(j) || localImages[j] == null) {
                    continue;
                }
                // Every unmarked local image with this URL is marked and written into slot i, so
                // the last match stays. Example: remote URLs [a, b] and local [b, a] put local[1]
                // into slot 0 and local[0] into slot 1; a remote URL with no local match keeps the
                // server object.
                if (localImages[j].getUrl().equals(url)) {
                    marked.add(j);
                    remoteImages[i] = localImages[j];
                }
            }
        }
    }

    /**
     * 以server端的数据为准，同步server时间较新的数据到本地数据库
     *
     * @param newCollection new record from server
     * @param dao database dao
     */
    void syncCollectionToLocal(Collection newCollection, ExerciseRecordDao dao) {
        // Example: a server time of 200 against a local 150 with local version 0 replaces the
        // local row after copying local fields and matching images; with local version 1 the local
        // row is left alone, and with an equal or older server time nothing is written.
        Collection oldCollection = dao.findCollectionById(newCollection.getCollectionId());
        if (newCollection != null) {
            if (oldCollection != null) {
                if (newCollection.getServerUpdateTime() > oldCollection.getServerUpdateTime()) {
                    //只有本地未上传的修改才不更新数据
                    if(oldCollection.getLocalVersion()==0) {
                        syncCollectionParts(oldCollection, newCollection);
                        dao.updateCollection(newCollection);
                    }
                }
            } else {
                dao.insertCollection(newCollection);
            }
            // The embedded question and post are saved whether or not the collection row itself
            // changed.
            if (newCollection.getQuestion() != null)
                QuestionManager.getInstance().saveQuestion(newCollection.getQuestion(), dao);
            if (newCollection.getPost() != null) {
                QuestionManager.getInstance().savePost(newCollection.getPost(), dao);
            }
        }
    }

    /**
     * 同步习题内容各个分块的内容,以remote collection为标准，若url相同，则采用本地的图片
     *
     * @param localCollection  local collection
     * @param remoteCollection remote collection
     */
    private void syncCollectionParts(Collection localCollection, Collection remoteCollection) {
        if (localCollection == null || remoteCollection == null) {
            return;
        }
        copyLocalFields(localCollection, remoteCollection);
        syncImages(localCollection.getQuestionPart(), remoteCollection.getQuestionPart());
        syncImages(localCollection.getAnswerPart(), remoteCollection.getAnswerPart());
        syncImages(localCollection.getSummaryPart(), remoteCollection.getSummaryPart());
    }

    /**
     * 将指定collection保存到本地
     *
     * @param collection collection instance
     */
    private void updateLocalCollection(Collection collection, ExerciseRecordDao dao) {
        if (collection == null) {
            Logger.info(TAG, "updateLocalCollection, collection is null");
            return;
        }
        // Both ids 0 means the record was never stored or synced, so it is inserted and the new
        // row id becomes its localId. Otherwise the lookup is by localId, so a record with a
        // server id but localId 0 is inserted if no row has local id 0.
        if (collection.getLocalId() == 0 && collection.getCollectionId() == 0) { //新的
            long id = dao.insertCollection(collection);
            collection.setLocalId(id);
        } else {
            Collection localCollection = dao.findCollectionByLocalId(collection.getLocalId());
            if (localCollection != null) {

                dao.updateCollection(collection);
            } else {
                collection.setLocalId(dao.insertCollection(collection));
            }
        }
    }

    /**
     * 将从server获取的collection,对有些字段保持本地值,原地修改newCollection的值
     *
     * @param oldCollection oldCollection
     * @param newCollection newCollection
     */
    private void copyLocalFields(Collection oldCollection, Collection newCollection) {
        if (oldCollection == null || newCollection == null) {
            return;
        }
        // Keeps localId, handle status and the create and edit times from the local record, so the
        // server copy written next carries them.
        newCollection.setLocalId(oldCollection.getLocalId());
        newCollection.setHandleStatus(oldCollection.getHandleStatus());
        newCollection.setCreateTime(oldCollection.getCreateTime());
        newCollection.setEditTime(oldCollection.getEditTime());
    }

    /**
     * 从server同步数据到本地
     *
     * @param newCollection newCollection
     */
    private void syncCollectionFromServer(Collection newCollection, ExerciseRecordDao dao) {
        // Same rules as syncCollectionToLocal, but only local fields are carried over: images are
        // not matched, so the server's image objects are stored as they come.
        Collection oldCollection = dao.findCollectionById(newCollection.getCollectionId());

        if (newCollection != null) {
            if (oldCollection != null) {
                if (newCollection.getServerUpdateTime() > oldCollection.getServerUpdateTime()) {
                    //只有本地未上传的修改才不更新数据
                    if (oldCollection.getLocalVersion() == 0) {
                        copyLocalFields(oldCollection, newCollection);
                        dao.updateCollection(newCollection);
                    }
                }
            } else {
                dao.insertCollection(newCollection);
            }
            if (newCollection.getQuestion() != null)
                QuestionManager.getInstance().saveQuestion(newCollection.getQuestion(), dao);
            if (newCollection.getPost() != null) {
                QuestionManager.getInstance().savePost(newCollection.getPost(), dao);
            }
        }
    }

    /**
     * 初始化helper
     */
    private void initHelper() {
        synchronizer = new CollectionSyncHelper(this);
    }

    /**
     * 将指定collection的内容保存到本地，若数据库中没有改记录，新建记录并设置新的localId 若数据库中已有记录，更新数据库
     *
     * @param collection Collection instance
     */
    public void saveCollection(Collection collection) {
        Context context = LeshangxueApplication.getInstance();
        // The DAO is obtained per call for the default login method's resource string and the
        // current user id, so records go to whichever user is signed in at that moment.
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, context.getResources().getString(R.string.login_method_default), UserInfo.getInstance().getUserId());
        updateLocalCollection(collection, dao);
    }

    public void addListener(SynchronizeHelper.SyncListener<Collection> listener) {
        synchronizer.setListener(listener);
    }

    public void updateCollection(Collection collection) {
        Context context = LeshangxueApplication.getInstance();
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, context.getResources().getString(R.string.login_method_default), UserInfo.getInstance().getUserId());
        syncCollectionFromServer(collection, dao);
    }

    public boolean isSynchronizing() {
        return synchronizer.getState() == SynchronizeHelper.SynchronizeState.SYNCHRONIZING;
    }

    public SynchronizeHelper.SynchronizeState getSynchronizeState() {
        return synchronizer.getState();
    }

    /**
     * 发起数据同步
     */
    public void startSync() {
        // Hands off to the helper created in the constructor; the records it receives are merged
        // through syncCollectionToLocal.
        synchronizer.startSync();
    }



}

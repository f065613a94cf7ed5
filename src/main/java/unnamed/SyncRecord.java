/*
 * Data holder for sync bookkeeping: local create, update and edit times, server create and update
 * times, and two version counters, one plain and one local. Every field is public and also has a
 * getter and a setter. Nothing here keeps the values consistent with each other, so callers decide
 * which fields to update.
 */
package unnamed;

public class SyncRecord {

    /**
     * Every field starts at 0 until it is set.
     */
    public SyncRecord() {
    }

    public long createTime;

    public long updateTime;

    public int version;

    public long serverCreateTime;

    public long serverUpdateTime;

    public long editTime;

    public int localVersion;

    public long getCreateTime() {
        return createTime;
    }

    public long getEditTime() {
        return editTime;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public long getServerCreateTime() {
        return serverCreateTime;
    }

    public long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    public void setServerCreateTime(long serverCreateTime) {
        this.serverCreateTime = serverCreateTime;
    }

    public void setServerUpdateTime(long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

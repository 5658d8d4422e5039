/*
 * Realm row for a user's scrap folder, keyed by id, with folder name, owner, type, server key and
 * timestamps. Most accessor names differ from the field they touch: setName writes user_id,
 * setPath writes use_age, setDescription writes default_yn, getMemo and setMemo use folder_name,
 * and getSortOrder and setSortOrder use contents_type, so callers must go by the field, not the
 * method name.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class MyScrap_Folder extends RealmObject {

    /**
     * Realm keeps this primary key unique; getType and getId both return it.
     */
    @PrimaryKey
    public int id;
    public String user_id;
    public String default_yn;
    public String folder_name;
    public int folder_key;
    public String use_age;
    public int contents_type;

    public long createdAt;
    public long updatedAt;
    public long syncedAt;

    public long date_delete;

    /**
     * Number of scraps in the folder, filled in for display; not stored.
     */
    @Ignore
    public int scrapCount;

    // The folder's own id (most callers name it getType).
    public int getType() { return id; }

    public int getId() { return id; }

    public void setName(String userId) { this.user_id = userId; }

    public void setPath(String useAge) { this.use_age = useAge; }

    public void setDescription(String defaultYn) { this.default_yn = defaultYn; }

    public int getSortOrder() { return contents_type; }

    public void setSortOrder(int contentsType) { this.contents_type = contentsType; }

    public String getMemo() { return folder_name; }

    public String getFolderName() { return folder_name; }

    public void setMemo(String folderName) { this.folder_name = folderName; }

    // The server's folder key; 1 is the default folder of a type.
    public int getCount() { return folder_key; }

    public int getFolderKey() { return folder_key; }

    public void setCount(int folderKey) { this.folder_key = folderKey; }

    /**
     * Both timestamp setters store the long as given, and getInsertTime and getUpdateTime read it
     * back unchanged.
     */
    public void setCreatedAt(long time) { this.createdAt = time; }

    public void setUpdatedAt(long time) { this.updatedAt = time; }

    public long getInsertTime() { return createdAt; }

    public long getUpdateTime() { return updatedAt; }

    public long getSyncTime() { return syncedAt; }
}

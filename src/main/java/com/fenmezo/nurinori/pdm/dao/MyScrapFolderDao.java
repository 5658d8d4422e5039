/*
 * Manages scrap-folder records in the caller's Realm. New folders get an id one above the current
 * maximum, and one default folder is created per filter combination. Other methods update a stored
 * count, look folders up by id or by filter, and delete them. Write methods each run their own
 * transaction, while lookups read outside any transaction. Lookups that return an int give -1 for
 * a missing folder, and getFolderName gives null.
 */
package com.fenmezo.nurinori.pdm.dao;

import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Folder;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

public class MyScrapFolderDao {
    private Realm realm;

    public MyScrapFolderDao(Realm realm) {
        this.realm = realm;
    }

    /**
     * Reads the max id inside the transaction and creates the folder with the next id, so an empty
     * table gives 1. It stores folderName through setName, pdmUserPkid through setPath, the
     * literal "N" through setDescription, myScrap through setSortOrder and description through
     * setMemo, then returns the new id.
     */
    public int addFolder(String folderName, String pdmUserPkid, int myScrap, String description) {
        realm.beginTransaction();
        Number maxId = realm.where(MyScrap_Folder.class).max("id");
        int id = (maxId == null ? 0 : maxId.intValue()) + 1;
        MyScrap_Folder myScrap_folder = (MyScrap_Folder) realm.createObject(MyScrap_Folder.class, id);
        myScrap_folder.setName(folderName);
        myScrap_folder.setPath(pdmUserPkid);
        myScrap_folder.setDescription("N");
        myScrap_folder.setSortOrder(myScrap);
        myScrap_folder.setMemo(description);
        myScrap_folder.setCreatedAt(System.currentTimeMillis());
        realm.insertOrUpdate(myScrap_folder);
        realm.commitTransaction();
        return id;
    }

    /**
     * Does nothing when a folder already has user_id equal to folderName, use_age equal to
     * pdmUserPkid, contents_type equal to myScrap, folder_key 1 and default_yn "Y". Otherwise it
     * creates one with description "Y", a fixed memo and setCount(1), and both of its timestamps
     * take the supplied createdAt.
     */
    public void addDefaultFolder(String folderName, String pdmUserPkid, int myScrap, long createdAt) {
        MyScrap_Folder folder = realm.where(MyScrap_Folder.class)
                .equalTo("user_id", folderName)
                .equalTo("use_age", pdmUserPkid)
                .equalTo("contents_type", myScrap)
                .equalTo("folder_key", 1)
                .equalTo("default_yn", "Y")
                .findFirst();
        if (folder != null)
            return;

        // The existence check above runs outside this transaction; only the id read and the insert
        // share it.
        realm.beginTransaction();
        Number id = realm.where(MyScrap_Folder.class).max("id");
        int nextId = id == null ? 0 : id.intValue();
        nextId = nextId + 1;

        MyScrap_Folder myScrap_folder = realm.createObject(MyScrap_Folder.class, nextId);
        myScrap_folder.setName(folderName);
        myScrap_folder.setPath(pdmUserPkid);
        myScrap_folder.setDescription("Y");
        myScrap_folder.setSortOrder(myScrap);
        myScrap_folder.setMemo("\uae30\ubcf8\ud3f4\ub354");
        myScrap_folder.setCount(1);
        myScrap_folder.setCreatedAt(createdAt);
        myScrap_folder.setUpdatedAt(createdAt);
        realm.insertOrUpdate(myScrap_folder);
        realm.commitTransaction();
    }

    /**
     * True only for a folder matching all four fields whose date_delete is 0.
     */
    public boolean folderExists(String pdmUserPkid, String description, int myScrap, String folderName) {
        return realm.where(MyScrap_Folder.class)
                .equalTo("user_id", pdmUserPkid)
                .equalTo("use_age", description)
                .equalTo("contents_type", myScrap)
                .equalTo("folder_name", folderName)
                .equalTo("date_delete", 0)
                .findFirst() != null;
    }

    /**
     * Writes folderKey through setCount and refreshes updatedAt; an unknown id returns without
     * opening a transaction.
     */
    public void updateFolderKey(int folderId, int folderKey) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).equalTo("id", folderId).findFirst();
        if (myScrap_folder == null)
            return;
        realm.beginTransaction();
        myScrap_folder.setCount(folderKey);
        myScrap_folder.setUpdatedAt(System.currentTimeMillis());
        realm.insertOrUpdate(myScrap_folder);
        realm.commitTransaction();
    }

    /**
     * Filters as addDefaultFolder does, with folder_key 1 and default_yn "Y", and returns -1 when
     * no default folder exists.
     */
    public int getDefaultFolderId(String pdmUserPkid, String description, int myScrap) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class)
                .equalTo("user_id", pdmUserPkid)
                .equalTo("use_age", description)
                .equalTo("default_yn", "Y")
                .equalTo("folder_key", 1)
                .equalTo("contents_type", myScrap)
                .findFirst();
        return myScrap_folder == null ? -1 : myScrap_folder.getId();
    }

    /**
     * Returns -1 when no folder has this id.
     */
    public int getFolderKey(int i) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).equalTo("id", i).findFirst();
        return myScrap_folder == null ? -1 : myScrap_folder.getFolderKey();
    }

    /**
     * Lists the folders for the user, age and type whose date_delete is 0, ordered by id
     * ascending; the list is empty when none match.
     */
    public ArrayList<MyScrap_Folder> getFolders(String pdmUserPkid, String description, int myScrap) {
        ArrayList<MyScrap_Folder> folders = new ArrayList<>();
        for (MyScrap_Folder myScrap_folder : realm.where(MyScrap_Folder.class)
                .equalTo("user_id", pdmUserPkid)
                .equalTo("use_age", description)
                .equalTo("contents_type", myScrap)
                .equalTo("date_delete", 0)
                .findAll()
                .sort("id", Sort.ASCENDING)) {
            folders.add(myScrap_folder);
        }
        return folders;
    }

    public String getFolderName(int id) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).equalTo("id", id).findFirst();
        return myScrap_folder == null ? null : myScrap_folder.getFolderName();
    }

    /**
     * Same creation steps as addFolder, with videoContentsCount also stored through setCount;
     * returns the new id, for example 3 when the max id is 2.
     */
    public int addFolderWithKey(String name, String pdmUserPkid, int myScrap, int videoContentsCount, String description) {
        realm.beginTransaction();
        Number maxId = realm.where(MyScrap_Folder.class).max("id");
        int i = (maxId == null ? 0 : maxId.intValue()) + 1;
        MyScrap_Folder folder = realm.createObject(MyScrap_Folder.class, i);
        folder.setName(name);
        folder.setPath(pdmUserPkid);
        folder.setDescription("N");
        folder.setSortOrder(myScrap);
        folder.setCount(videoContentsCount);
        folder.setMemo(description);
        folder.setCreatedAt(System.currentTimeMillis());
        realm.insertOrUpdate(folder);
        realm.commitTransaction();
        return i;
    }

    /**
     * True when the insert or update time is later than the sync time; unlike the contents check,
     * move time is not considered. An unknown id gives false.
     */
    public boolean hasUpdate(int i) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).equalTo("id", i).findFirst();
        if (myScrap_folder == null)
            return false;

        return myScrap_folder.getInsertTime() > myScrap_folder.getSyncTime()
                || myScrap_folder.getUpdateTime() > myScrap_folder.getSyncTime();
    }

    /**
     * Removes only the folder record; content records with a matching folder_id are left as they
     * are.
     */
    public void deleteFolder(int id) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class)
                .equalTo("id", id)
                .findFirst();
        if (myScrap_folder == null)
            return;
        realm.beginTransaction();
        myScrap_folder.deleteFromRealm();
        realm.commitTransaction();
    }
}

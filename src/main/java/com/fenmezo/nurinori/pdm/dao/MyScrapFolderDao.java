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

    public int addFolder(String folderName, String pdmUserPkid, int myScrap, String description) {
        realm.a();
        int id = realm.where(MyScrap_Folder.class).D("id").intValue() + 1;
        MyScrap_Folder myScrap_folder = (MyScrap_Folder) realm.createObject(MyScrap_Folder.class, id);
        myScrap_folder.setName(folderName);
        myScrap_folder.setPath(pdmUserPkid);
        myScrap_folder.setDescription("N");
        myScrap_folder.setSortOrder(myScrap);
        myScrap_folder.setMemo(description);
        myScrap_folder.setCreatedAt(System.currentTimeMillis());
        realm.w0(myScrap_folder);
        realm.n();
        return id;
    }

    public void addDefaultFolder(String folderName, String pdmUserPkid, int myScrap, long createdAt) {
        MyScrap_Folder folder = realm.where(MyScrap_Folder.class)
                .m("user_id", folderName)
                .m("use_age", pdmUserPkid)
                .k("contents_type", myScrap)
                .k("folder_key", 1)
                .m("default_yn", "Y")
                .q();
        if (folder != null)
            return;

        realm.a();
        Number id = realm.where(MyScrap_Folder.class).D("id");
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
        realm.w0(myScrap_folder);
        realm.n();
    }

    public boolean folderExists(String pdmUserPkid, String description, int myScrap, String folderName) {
        return realm.where(MyScrap_Folder.class)
                .m("user_id", pdmUserPkid)
                .m("use_age", description)
                .k("contents_type", myScrap)
                .m("folder_name", folderName)
                .k("date_delete", 0)
                .q() != null;
    }

    public void updateFolderKey(int folderId, int folderKey) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).k("id", folderId).q();
        if (myScrap_folder == null)
            return;
        realm.a();
        myScrap_folder.setCount(folderKey);
        myScrap_folder.setUpdatedAt(System.currentTimeMillis());
        realm.w0(myScrap_folder);
        realm.n();
    }

    public int getDefaultFolderId(String pdmUserPkid, String description, int myScrap) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class)
                .m("user_id", pdmUserPkid)
                .m("use_age", description)
                .m("default_yn", "Y")
                .k("folder_key", 1)
                .k("contents_type", myScrap)
                .q();
        return myScrap_folder == null ? -1 : myScrap_folder.getId();
    }

    public int getFolderKey(int i) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).k("id", i).q();
        return myScrap_folder == null ? -1 : myScrap_folder.getFolderKey();
    }

    public ArrayList<MyScrap_Folder> getFolders(String pdmUserPkid, String description, int myScrap) {
        ArrayList<MyScrap_Folder> folders = new ArrayList<>();
        for (MyScrap_Folder myScrap_folder : realm.where(MyScrap_Folder.class)
                .m("user_id", pdmUserPkid)
                .m("use_age", description)
                .k("contents_type", myScrap)
                .k("date_delete", 0)
                .o()
                .sort("id", Sort.ASCENDING)) {
            folders.add(myScrap_folder);
        }
        return folders;
    }

    public String getFolderName(int id) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).k("id", id).q();
        return myScrap_folder == null ? null : myScrap_folder.getFolderName();
    }

    public int addFolderWithKey(String name, String pdmUserPkid, int myScrap, int videoContentsCount, String description) {
        realm.a();
        int i = realm.where(MyScrap_Folder.class).D("id").intValue() + 1;
        MyScrap_Folder folder = realm.createObject(MyScrap_Folder.class, i);
        folder.setName(name);
        folder.setPath(pdmUserPkid);
        folder.setDescription("N");
        folder.setSortOrder(myScrap);
        folder.setCount(videoContentsCount);
        folder.setMemo(description);
        folder.setCreatedAt(System.currentTimeMillis());
        realm.w0(folder);
        realm.n();
        return i;
    }

    public boolean hasUpdate(int i) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class).k("id", i).q();
        if (myScrap_folder == null)
            return false;

        return myScrap_folder.getInsertTime() > myScrap_folder.getSyncTime()
                || myScrap_folder.getUpdateTime() > myScrap_folder.getSyncTime();
    }

    public void deleteFolder(int id) {
        MyScrap_Folder myScrap_folder = realm.where(MyScrap_Folder.class)
                .k("id", id)
                .q();
        if (myScrap_folder == null)
            return;
        realm.a();
        myScrap_folder.deleteFromRealm();
        realm.n();
    }
}

/*
 * Keeps the local scrap store of folders and their contents in one Realm, which the constructor
 * opens and hands to two DAOs. Folder calls are scoped by the static user id and token that
 * getInstance last stored, so callers go through getInstance first. Counts, the empty and dirty
 * checks, and cleanup each walk folder types, list the user's folders, and then list each folder's
 * contents. syncFromServer writes folders and content ids from a server list into this store.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import com.fenmezo.nurinori.pdm.dao.MyScrapContentsDao;
import com.fenmezo.nurinori.pdm.dao.MyScrapFolderDao;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Contents;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Folder;
import com.fenmezo.nurinori.pdm.model.response.scrap.MyScrapAllListResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MyScrapDBManager {
    /**
     * Static, so the latest id and token given to getInstance apply to the one shared instance;
     * each folder DAO call passes both.
     */
    private static String userId;
    private static String userToken;

    private static MyScrapDBManager instance;
    /**
     * Opened once and shared by both DAOs, so folder and content operations act on the same Realm.
     */
    private Realm realm;
    private MyScrapFolderDao folderDao;
    private MyScrapContentsDao contentsDao;

    /**
     * Creates the shared instance on first use; later calls switch the stored id (unless it
     * matches ignoring case) and token. The first id must be non-null, since equalsIgnoreCase is
     * later called on it.
     */
    public static MyScrapDBManager getInstance(String id, String token) {
        if (instance == null) {
            userId = id;
            userToken = token;
            instance = new MyScrapDBManager();
        } else {
            if (!userId.equalsIgnoreCase(id)) {
                userId = id;
            }
            if (userToken != token) {
                userToken = token;
            }
        }

        return instance;
    }

    public MyScrapDBManager() {
        realm = Realm.getDefaultInstance();

        folderDao = new MyScrapFolderDao(realm);
        contentsDao = new MyScrapContentsDao(realm);
    }

    public void setContentsStatus(int source, int figure_id, int sub_figure_id) {
        contentsDao.addContents(source, figure_id, sub_figure_id);
    }

    public void addFolder(int type, String name) {
        folderDao.addFolder(userId, userToken, type, name);
    }

    /**
     * The folder is added first because updateFolderKey needs the id that addFolder returns.
     */
    public void addFolderAndUpdate(int folderType, String folderName, int folderKey) {
        int folderId = folderDao.addFolder(userId, userToken, folderType, folderName);
        folderDao.updateFolderKey(folderId, folderKey);
    }

    /**
     * Collects the status of each content in the user's type-2 folders whose story object, looked
     * up by that status, has type code "003", then removes them in one deleteContentsByIds call.
     * Contents with no story object are kept, and nothing is deleted when none match.
     */
    public void deleteUnsupportedContents() {
        ContentsDBManager contentsDBManager = ContentsDBManager.getInstance();

        ArrayList<MyScrap_Folder> folderList = folderDao.getFolders(userId, userToken, 2);
        ArrayList<Integer> idList = new ArrayList<>();
        for (MyScrap_Folder item : folderList) {
            ArrayList<MyScrap_Contents> newList = contentsDao.getContentsByFolder(item.getType());
            for (MyScrap_Contents subItem : newList) {
                ContentsObject contents = contentsDBManager.getStoryObject(subItem.getStatus());
                if (contents != null && contents.getTypeCode().equals("003")) idList.add(subItem.getStatus());
            }
        }

        if (idList.size() > 0) {
            contentsDao.deleteContentsByIds(idList);
        }
    }

    /**
     * One timestamp, taken before the loop, is passed to addDefaultFolder for each type 1 to 4, so
     * all four calls get the same time.
     */
    public void touchFolders() {
        long time = System.currentTimeMillis();

        for (int type = 1; type <= 4; type++) {
            folderDao.addDefaultFolder(userId, userToken, type, time);
        }
    }

    public boolean isContentsExists(int source, int figure_id, int sub_figure_id) {
        return contentsDao.hasContents(source, figure_id, sub_figure_id);
    }

    public boolean isFolderExists(int type, String folderName) {
        return folderDao.folderExists(userId, userToken, type, folderName);
    }

    public void updateFolderCount(int type, int count) {
        folderDao.updateFolderKey(type, count);
    }

    /**
     * Sums the content list sizes over every folder of the given type; two folders holding 3 and 5
     * items give 8, and no folders gives 0.
     */
    public int countContents(int type) {
        int total = 0;
        ArrayList<MyScrap_Folder> items = getFolders(type);
        for (MyScrap_Folder folder : items) {
            ArrayList<MyScrap_Contents> list = contentsDao.getContentsByFolder(folder.getType());
            total += list.size();
        }

        return total;
    }

    public int getContentsCount(int folder_id) {
        return contentsDao.countByFolder(folder_id);
    }

    /**
     * Maps each content of the folder to its getStatus value in the DAO's order; an empty folder
     * gives an empty list.
     */
    public ArrayList<Integer> getContentIds(int folder_id) {

        ArrayList<MyScrap_Contents> contentsList = getContents(folder_id);
        ArrayList<Integer> ids = new ArrayList<>();
        for (MyScrap_Contents item : contentsList) {
            ids.add(item.getStatus());
        }

        return ids;
    }

    public ArrayList<MyScrap_Contents> getContents(int folder_id) {
        return contentsDao.getContentsByFolder(folder_id);
    }

    public int getDefaultFolderId(int type) {
        return folderDao.getDefaultFolderId(userId, userToken, type);
    }

    public int getFolderCount(int folder_id) {
        return folderDao.getFolderKey(folder_id);
    }

    public ArrayList<MyScrap_Folder> getFolders(int type) {
        return folderDao.getFolders(userId, userToken, type);
    }

    public String getFolderName(int folderId) {
        return folderDao.getFolderName(folderId);
    }

    /**
     * Entries whose default_yn is not "Y" are added as folders with the server's folder key, while
     * "Y" entries resolve to the local default folder of that type. The entry's comma-separated
     * content ids then go into that folder. default_yn and contents_id must be non-null, since
     * equals is called on them.
     */
    public void syncFromServer(List<MyScrapAllListResponse.ResultData> list) {
        int folder_id;

        for (MyScrapAllListResponse.ResultData data : list) {
            if (!data.getDefault_yn().equals("Y")) {
                folder_id = folderDao.addFolderWithKey(userId, userToken, data.getType(), data.getFolder_key(), data.getName());
            } else {
                folder_id = folderDao.getDefaultFolderId(userId, userToken, data.getType());
            }

            ArrayList<Integer> contentsList = new ArrayList<>();

            // "0" marks an entry with no contents, so nothing is parsed or inserted.
            if (!data.getContents_id().equals("0")) {
                String[] contentIds = data.getContents_id().split(",");
                for (String id : contentIds) {
                    // Pieces that fail parseInt are dropped: "12,x,7" yields [12, 7]. " 7" is
                    // dropped as well, because parseInt does not trim.
                    try {
                        int itemId = Integer.parseInt(id);
                        contentsList.add(itemId);
                    } catch (Exception e) {
                        // ids that are not numbers are skipped
                    }
                }

                // The DAO is skipped when no id parsed, so "a,b" adds nothing.
                if (contentsList.size() > 0) {
                    contentsDao.addContentsList(data.getType(), folder_id, contentsList);
                }
            }
        }
    }

    /**
     * True only when exactly four folders exist across types 1 to 4 and none holds contents. One
     * empty folder per type gives true; a fifth folder or a single item gives false.
     */
    public boolean isEmptyState() {
        int total_folder = 0;
        int total_item = 0;
        ArrayList<MyScrap_Folder> items;
        for (int type = 1; type <= 4; type++) {
            items = folderDao.getFolders(userId, userToken, type);
            for (MyScrap_Folder item : items) {
                ArrayList<MyScrap_Contents> list = contentsDao.getContentsByFolder(item.getType());
                total_item += list.size();
            }

            total_folder += items.size();
        }
        return total_folder == 4 && total_item == 0;
    }

    /**
     * Returns true at the first folder the DAO reports as updated, or at the first such content in
     * it; each folder is checked before its contents.
     */
    public boolean hasDirtyItems() {
        ArrayList<MyScrap_Folder> folderList;
        for (int type = 1; type <= 4; type++) {
            folderList = folderDao.getFolders(userId, userToken, type);
            for (int i = 0; i < folderList.size(); i++) {
                if (folderDao.hasUpdate(folderList.get(i).getType())) return true;

                ArrayList<MyScrap_Contents> contentList = contentsDao.getContentsByFolder(folderList.get(i).getType());
                for (int k = 0; k < contentList.size(); k++) {
                    if (contentsDao.hasUpdate(contentList.get(k).getType())) return true;
                }
            }
        }
        return false;
    }

    public boolean hasContentsInList(int folderId, int contentId, ArrayList<Integer> ids) {
        return contentsDao.isNotScrapped(folderId, contentId, ids);
    }

    public void updateContentsList(int contentId, int folderId, int fromId, ArrayList<Integer> ids) {
        contentsDao.moveContents(contentId, folderId, fromId, ids);
    }

    public void insertContents(int folderId, int contentId, ArrayList<Integer> ids) {
        contentsDao.deleteContents(folderId, contentId, ids);
    }

    /**
     * Removes the folder, then every content stored under that folder id, so no contents are left
     * under a removed folder.
     */
    public void deleteFolder(int folder_id) {
        folderDao.deleteFolder(folder_id);
        contentsDao.deleteByFolder(folder_id);
    }

    public void updateContentsFlag(int folder_id, int updateImmediately) {
        contentsDao.touchContents(folder_id, updateImmediately);
    }

    public void updateContentsSort(int contentId, int folder_id, int folderType) {
        contentsDao.touchContent(contentId, folder_id, folderType);
    }
}

/*
 * Stores scrap-content records in the Realm handed to the constructor and reads them back. New
 * records get ids one above the current maximum, and lookups filter on the fields contents_type,
 * folder_id and contents_id. The remaining methods count, list, move, delete and timestamp the
 * records they find. Each write method begins and commits its own transaction on the shared Realm,
 * so none can be called while a transaction is already open on it.
 */
package com.fenmezo.nurinori.pdm.dao;

import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Contents;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

public class MyScrapContentsDao {
    /**
     * Shared Realm that every query and write goes through; it is never opened or closed in this
     * class.
     */
    private Realm realm;

    public MyScrapContentsDao(Realm realm) {
        this.realm = realm;
    }

    /**
     * The new id is the current max id plus one, read before the transaction begins; an empty
     * table makes max return null, so the first record gets id 1, and a max of 7 gives id 8. The
     * record stores contentsId through setStatus, contentsType through setSortOrder and folderKey
     * through setPage.
     */
    public void addContents(int contentsType, int folderKey, int contentsId) {
        Number id = realm.where(MyScrap_Contents.class).max("id");
        int nextId = id == null ? 0 : id.intValue();
        nextId = nextId + 1;

        realm.beginTransaction();
        MyScrap_Contents myScrap_contents = (MyScrap_Contents) realm.createObject(MyScrap_Contents.class, nextId);
        myScrap_contents.setStatus(contentsId);
        myScrap_contents.setSortOrder(contentsType);
        myScrap_contents.setPage(folderKey);
        myScrap_contents.setCreatedAt(System.currentTimeMillis());
        realm.insertOrUpdate(myScrap_contents);
        realm.commitTransaction();
    }

    /**
     * Creates one record per list entry inside a single transaction, giving consecutive ids from
     * max plus one and stamping createdAt and folderId from one clock reading that grows by one
     * per item. For example, a max of 4 and three ids gives ids 5, 6 and 7 with times t, t+1 and
     * t+2. An empty list commits an empty transaction.
     */
    public void addContentsList(int contentsType, int folderKey, ArrayList<Integer> contentsId) {
        Number id = realm.where(MyScrap_Contents.class).max("id");
        int nextId = id == null ? 0 : id.intValue();
        nextId = nextId + 1;

        long millis = System.currentTimeMillis();

        realm.beginTransaction();
        for (int contentsid : contentsId) {
            MyScrap_Contents myScrap_contents = (MyScrap_Contents) realm.createObject(MyScrap_Contents.class, nextId);
            myScrap_contents.setStatus(contentsid);
            myScrap_contents.setSortOrder(contentsType);
            myScrap_contents.setPage(folderKey);
            myScrap_contents.setCreatedAt(millis);
            myScrap_contents.setFolderId(millis);
            realm.insertOrUpdate(myScrap_contents);
            // Both counters advance together, so each record gets its own id and a distinct
            // timestamp.
            nextId++;
            millis++;
        }
        realm.commitTransaction();
    }

    /**
     * True when any record matches all three filters: contents_type against folderKey, folder_id
     * against contentsType and contents_id against contentsId.
     */
    public boolean hasContents(int folderKey, int contentsType, int contentsId) {
        MyScrap_Contents myScrap_contents = realm.where(MyScrap_Contents.class)
                .equalTo("contents_type", folderKey)
                .equalTo("folder_id", contentsType)
                .equalTo("contents_id", contentsId)
                .findFirst();
        return myScrap_contents != null;
    }

    /**
     * Counts the records whose folder_id equals folderKey; gives 0 when none match.
     */
    public int countByFolder(int folderKey) {
        return realm.where(MyScrap_Contents.class).equalTo("folder_id", folderKey).findAll().size();
    }

    /**
     * Copies the matches, sorted by id ascending, into a new list; the list holds Realm's managed
     * objects rather than copies, and is empty when nothing matches.
     */
    public ArrayList<MyScrap_Contents> getContentsByFolder(int folderKey) {
        ArrayList<MyScrap_Contents> contents = new ArrayList<>();
        for (MyScrap_Contents myScrap_contents : realm.where(MyScrap_Contents.class)
                .equalTo("folder_id", folderKey).findAll()
                .sort("id", Sort.ASCENDING)) {
            contents.add(myScrap_contents);
        }
        return contents;
    }

    /**
     * Looks the record up by its id, not by a folder field. It reports true when the insert, move
     * or update time is later than the sync time; for example, sync 100 and move 150 gives true. A
     * missing record gives false.
     */
    public boolean hasUpdate(int folderKey) {
        MyScrap_Contents myScrap_contents = realm.where(MyScrap_Contents.class).equalTo("id", folderKey).findFirst();
        if (myScrap_contents == null)
            return false;
        return myScrap_contents.getInsertTime() > myScrap_contents.getSyncTime()
                || myScrap_contents.getMoveTime() > myScrap_contents.getSyncTime()
                || myScrap_contents.getUpdateTime() > myScrap_contents.getSyncTime();
    }

    /**
     * Uses the same three-field filter as hasContents for each id and returns false at the first
     * id that is found; an empty list gives true.
     */
    public boolean isNotScrapped(int folderKey, int contentsType, ArrayList<Integer> contentsId) {
        for (int i : contentsId) {
            MyScrap_Contents myScrap_contents = realm.where(MyScrap_Contents.class)
                    .equalTo("contents_type", folderKey)
                    .equalTo("folder_id", contentsType)
                    .equalTo("contents_id", i)
                    .findFirst();
            if (myScrap_contents != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each id in contentsidlist, finds the record with the three-field filter and writes
     * contentsId through setPage, stamping every moved record with one shared updatedAt. Ids with
     * no record are skipped, and all writes share one transaction.
     */
    public void moveContents(int folderKey, int contentsType, int contentsId, ArrayList<Integer> contentsidlist) {
        long millis = System.currentTimeMillis();
        realm.beginTransaction();
        for (int i : contentsidlist) {
            MyScrap_Contents myScrap_contents = realm.where(MyScrap_Contents.class)
                    .equalTo("contents_type", folderKey)
                    .equalTo("folder_id", contentsType)
                    .equalTo("contents_id", i)
                    .findFirst();
            if (myScrap_contents != null) {
                myScrap_contents.setPage(contentsId);
                myScrap_contents.setUpdatedAt(millis);
                realm.insertOrUpdate(myScrap_contents);
            }
        }
        realm.commitTransaction();
    }

    /**
     * Deletes only the first match for each id, all in one transaction; ids with no match are
     * skipped.
     */
    public void deleteContents(int folderKey, int contentsType, ArrayList<Integer> contentsId) {
        realm.beginTransaction();
        for (int i : contentsId) {
            MyScrap_Contents myScrap_contents = realm.where(MyScrap_Contents.class)
                    .equalTo("contents_type", folderKey)
                    .equalTo("folder_id", contentsType)
                    .equalTo("contents_id", i)
                    .findFirst();
            if (myScrap_contents == null)
                continue;
            myScrap_contents.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    /**
     * Deletes every record carrying each contents_id, whatever its type or folder, in one
     * transaction.
     */
    public void deleteContentsByIds(ArrayList<Integer> contentsIds) {
        realm.beginTransaction();
        for (int contentsId : contentsIds) {
            realm.where(MyScrap_Contents.class)
                    .equalTo("contents_id", contentsId)
                    .findAll().deleteAllFromRealm();
        }
        realm.commitTransaction();
    }

    public void deleteByFolder(int folderKey) {
        realm.beginTransaction();
        realm.where(MyScrap_Contents.class)
                .equalTo("folder_id", folderKey).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Gives every record matching the two filters the same current time through setFolderId; no
     * match still commits an empty transaction.
     */
    public void touchContents(int folderKey, int contentsType) {
        long millis = System.currentTimeMillis();
        realm.beginTransaction();
        for (MyScrap_Contents myScrap_contents : realm.where(MyScrap_Contents.class)
                .equalTo("contents_type", folderKey)
                .equalTo("folder_id", contentsType)
                .findAll()) {
            myScrap_contents.setFolderId(millis);
            realm.insertOrUpdate(myScrap_contents);
        }
        realm.commitTransaction();
    }

    /**
     * The lookup runs before any transaction is opened, so a missing record returns without
     * writing.
     */
    public void touchContent(int folderKey, int contentsType, int contentsId) {
        MyScrap_Contents myScrap_contents = realm.where(MyScrap_Contents.class)
                .equalTo("contents_type", folderKey)
                .equalTo("folder_id", contentsType)
                .equalTo("contents_id", contentsId)
                .findFirst();
        if (myScrap_contents == null)
            return;
        realm.beginTransaction();
        myScrap_contents.setFolderId(System.currentTimeMillis());
        realm.insertOrUpdate(myScrap_contents);
        realm.commitTransaction();
    }
}

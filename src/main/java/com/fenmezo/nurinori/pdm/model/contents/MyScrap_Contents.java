package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;

public class MyScrap_Contents extends RealmObject {

    public int type;
    public int status;
    public int page;
    public int sortOrder;
    /**
     * Primitive long columns cannot be null in Realm; an unset time reads as 0.
     */
    public long createdAt;
    public long folderId;
    public long updatedAt;
    public long syncedAt;
}

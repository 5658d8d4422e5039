package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;

public class MyScrap_Folder extends RealmObject {

    public int type;
    /**
     * String columns here may be null; the int and long columns default to 0.
     */
    public String name;
    public String description;
    public String memo;
    public int count;
    public String path;
    public int sortOrder;

    public long createdAt;
    public long updatedAt;
    public long syncedAt;

    public int visibility;
}

/*
 * Stores one version record as a Realm object keyed by a String, with age and i_gubun kept as
 * separate columns beside the key.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The open contents version the device holds for one age and i_gubun.
 */
public class Contents_Version extends RealmObject {
    /**
     * The String key is the primary key, so there is at most one record per key value; nothing
     * here builds it from age and i_gubun.
     */
    @PrimaryKey
    private String key;
    private String age;
    private String i_gubun;
    /**
     * Ints and longs default to 0 when never set, so a record saved without them reads version 0
     * and zero dates.
     */
    private int version;
    private long regdate;
    private long editdate;
    private long opendate;

    public Contents_Version() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIGubun() {
        return i_gubun;
    }

    public void setIGubun(String i_gubun) {
        this.i_gubun = i_gubun;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getRegdate() {
        return regdate;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public long getEditdate() {
        return editdate;
    }

    public void setEditdate(long editdate) {
        this.editdate = editdate;
    }

    public long getOpendate() {
        return opendate;
    }

    public void setOpendate(long opendate) {
        this.opendate = opendate;
    }
}

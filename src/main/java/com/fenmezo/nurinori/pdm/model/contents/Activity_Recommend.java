/*
 * Realm record pointing a recommendation, keyed by pkid, at an activity and a content by their
 * ids, together with its title and the age and i_gubun strings it is filtered by.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A recommended activity of the main hub for one age and i_gubun.
 */
public class Activity_Recommend extends RealmObject {
    /**
     * pkid is the Realm primary key, so an update-style write with an existing pkid replaces that
     * row instead of adding a second one.
     */
    @PrimaryKey
    private int pkid;
    private String title;
    /**
     * Both ids are plain ints, not Realm links, so nothing here keeps them pointing at a stored
     * activity or content.
     */
    private int activity_pkid;
    private int contents_pkid;
    private String age;
    private String i_gubun;

    public Activity_Recommend() {
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActivityPkid() {
        return activity_pkid;
    }

    public void setActivityPkid(int activity_pkid) {
        this.activity_pkid = activity_pkid;
    }

    public int getContentsPkid() {
        return contents_pkid;
    }

    public void setContentsPkid(int contents_pkid) {
        this.contents_pkid = contents_pkid;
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
}

package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;

public class SelectChild extends RealmObject {

    private int childId;

    private String type;

    /*
     * 생성시간
     */
    private long regdate;

    @LinkingObjects("students")
    private RealmResults<MyClassRoom> owners;

    /**
     * Realm needs this public no-argument constructor. It starts with no result list, so owners
     * stays null until setChildList is called with a list.
     */
    public SelectChild() {
        setChildList(null);
    }

    public int getIndex() {
        return childId;
    }

    public void setIndex(int index) {
        this.childId = index;
    }

    public long getRegisteredTime() {
        return regdate;
    }

    public void setLabel(String text) {
        this.type = text;
    }

    public void setRegisteredTime(long registeredTime) {
        this.regdate = registeredTime;
    }

    public void setChildList(RealmResults childList) {
        this.owners = childList;
    }

}

package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmObject;
import io.realm.RealmResults;

public class SelectChild extends RealmObject {

    private int index;

    private String label;

    /*
     * 생성시간
     */
    private long registeredTime;

    private RealmResults childList;

    /**
     * Realm needs this public no-argument constructor. It starts with no result list, so childList
     * stays null until setChildList is called with a list.
     */
    public SelectChild() {
        setChildList(null);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getRegisteredTime() {
        return registeredTime;
    }

    public void setLabel(String text) {
        this.label = text;
    }

    public void setRegisteredTime(long registeredTime) {
        this.registeredTime = registeredTime;
    }

    public void setChildList(RealmResults childList) {
        this.childList = childList;
    }

}

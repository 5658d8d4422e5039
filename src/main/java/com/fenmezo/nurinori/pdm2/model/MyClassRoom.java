package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 교실 모델
 *
 */
public class MyClassRoom extends RealmObject {
    /*
     * 교실명
     */
    private String name;

    /*
     * 입실가능인원
     */
    private int capacity;

    /*
     * 생성년도
     */
    private String year;

    /*
     * 담임교사
     */
    private String teacher;

    /*
     * 메모
     */
    private String memo;

    /*
     * 등록아이
     */
    private RealmList children;

    /*
     * 등록된 학생 인덱스
     */
    private RealmList students;

    /*
     * 생성시간
     */
    private long createdTime;

    /*
     * 마지막 업데이트 시간
     */
    private long updatedTime;

    /**
     * Realm needs a public no-argument constructor to create managed instances, so keep this one
     * even if others are added.
     */
    public MyClassRoom() {
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No range is enforced on capacity. Zero or negative values are stored exactly as given.
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public RealmList getChildren() {
        return children;
    }

    public RealmList getStudents() {
        return students;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * Both times are plain longs set only through these setters. Nothing here keeps updatedTime at
     * or after createdTime.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}

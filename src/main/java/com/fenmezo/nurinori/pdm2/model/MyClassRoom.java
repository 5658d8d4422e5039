package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 교실 모델
 *
 */
public class MyClassRoom extends RealmObject {
    /*
     * 사용자 id
     */
    private String userId;

    /*
     * 사용 연령
     */
    private int useAge;

    /*
     * 반 이미지 (서버 경로)
     */
    private String year;

    /*
     * 반 이름
     */
    private String teacher;

    /*
     * 메모 (반 이미지의 로컬 경로)
     */
    private String memo;

    /*
     * 등록아이
     */
    private RealmList<MyClassChild> children;

    /*
     * 선정된 아이 (도우미, 발표자)
     */
    private RealmList<SelectChild> students;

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
        this.userId = name;
    }

    /**
     * No range is enforced on useAge. Zero or negative values are stored exactly as given.
     */
    public void setCapacity(int capacity) {
        this.useAge = capacity;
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

    public RealmList<MyClassChild> getChildren() {
        return children;
    }

    public RealmList<SelectChild> getStudents() {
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

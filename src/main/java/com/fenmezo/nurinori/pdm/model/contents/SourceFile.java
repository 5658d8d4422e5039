/*
 * Realm record of a file keyed by a Long id, holding its path, names, title, description, hash,
 * subject, times, size and version data. Each field has a getter and setter pair with a Value
 * suffix, and some have a second getter: getSourceId returns id, getFileName returns fileName and
 * getDownloadUrl returns path.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SourceFile extends RealmObject {
    /**
     * The id is a boxed Long, so getIdValue and getSourceId can return null, and unboxing that
     * into a long throws NullPointerException.
     */
    @PrimaryKey
    private Long id;
    private String path;
    private String fileName;
    private String title;
    private String description;
    /**
     * The hash is only stored here; nothing in this class computes or compares it.
     */
    private String hash;
    /**
     * The time and size fields are boxed Longs and stay null until their setters run.
     */
    private Long uploadTime;
    private Long createdTime;
    private String subject;
    private Long modifiedTime;
    private Long size;
    private String sourceName;
    /**
     * A plain int, so version reads 0 until setVersion runs, while limitVersion is an Integer that
     * stays null until setLimitVersion assigns it.
     */
    private int version;
    private Integer limitVersion;

    public SourceFile() {}

    public Long getIdValue() {
        return id;
    }

    public void setIdValue(Long id) {
        this.id = id;
    }

    public String getPathValue() {
        return path;
    }

    public void setPathValue(String path) {
        this.path = path;
    }

    public String getFileNameValue() {
        return fileName;
    }

    public void setFileNameValue(String fileName) { this.fileName = fileName; }

    public String getTitleValue() {
        return title;
    }

    public void setTitleValue(String title) {
        this.title = title;
    }

    public String getDescriptionValue() {
        return description;
    }

    public void setDescriptionValue(String description) {
        this.description = description;
    }

    public String getHashValue() {
        return hash;
    }

    public void setHashValue(String hash) {
        this.hash = hash;
    }

    public String getSubjectValue() { return subject; }

    public void setSubjectValue(String subject) {
        this.subject = subject;
    }

    public Long getUploadTimeValue() {
        return uploadTime;
    }

    public void setUploadTimeValue(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Long getCreatedTimeValue() {
        return createdTime;
    }

    public void setCreatedTimeValue(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setModifiedTimeValue(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setSizeValue(Long size) {
        this.size = size;
    }

    /** When the stored copy was written (set with the stored path). */
    public Long getModifiedTimeValue() {
        return modifiedTime;
    }

    /** The server's last edit of this file. */
    public Long getSizeValue() {
        return size;
    }

    public Long getSourceId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the path field, the same value as getPathValue.
     */
    public String getDownloadUrl() {
        return path;
    }

    /** The package a versioned file (the quiz app) belongs to, null for plain files. */
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** The version already present on the device; a file older than it is not fetched. */
    public Integer getLimitVersion() {
        return limitVersion;
    }

    public void setLimitVersion(Integer limitVersion) {
        this.limitVersion = limitVersion;
    }
}

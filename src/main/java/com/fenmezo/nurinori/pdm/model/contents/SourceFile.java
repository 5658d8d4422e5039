package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;

public class SourceFile extends RealmObject {
    /**
     * Boxed Long fields map to nullable Realm columns, so every Long here may be null; an unset
     * one reads null, not 0.
     */
    private Long id;
    private String path;
    private String fileName;
    private String title;
    private String description;
    private String hash;
    private Long uploadTime;
    private Long createdTime;
    private String subject;
    private Long modifiedTime;
    private Long size;

    public SourceFile() {}

    /**
     * May return null; unboxing the result into a long then throws NullPointerException.
     */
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

    /**
     * Null when no upload time was set; check before unboxing.
     */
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
}

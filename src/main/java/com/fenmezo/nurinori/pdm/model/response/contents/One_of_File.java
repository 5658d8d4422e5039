/*
 * Describes one file in a ContentsFile entry's flie_list, as read from JSON: its pkid and
 * contents_pkid, type, code, title, memo, names, extension, path, icon, dates, order_by, sound
 * type and tags. Each field is a plain value with a getter and a setter and no checks, so it keeps
 * whatever deserialization or a caller gives it.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class One_of_File {

    /**
     * pkid, regdate and order_by are primitives, so a reply that omits them leaves 0 rather than
     * null.
     */
    @Nullable
    private int pkid;
    private int contents_pkid;
    private String type;
    @Nullable
    private String cate_code;
    private String title;
    private String memo;
    @Nullable
    private long regdate;
    @Nullable
    private String filename;
    private String origin_file_name;
    private String ext;
    /**
     * Gson reads the path from file_path, server_path or full_path, whichever the reply sends.
     * With several present the one read last wins; writing uses file_path, and with none it stays
     * null.
     */
    @SerializedName(alternate = {"server_path", "full_path"}, value = "file_path")
    @Nullable
    private String file_path;
    private String icon;

    /**
     * These are kept apart from regdate and default to 0 when missing.
     */
    private long content_regdate;
    private long content_editdate;

    @Nullable
    private int order_by;

    @Nullable
    private String sound_type;

    private String tags;

    public int getPkid() {
        return pkid;
    }

    public int getContents_pkid() {
        return contents_pkid;
    }

    public String getType() {
        return type;
    }

    @Nullable
    public String getCate_code() {
        return cate_code;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public long getRegdate() {
        return regdate;
    }

    public String getFilename() {
        return filename;
    }

    public String getOrigin_file_name() {
        return origin_file_name;
    }

    public String getExt() {
        return ext;
    }

    @Nullable
    public String getFile_path() {
        return file_path;
    }

    public String getIcon() {
        return icon;
    }

    public long getContent_regdate() {
        return content_regdate;
    }

    public long getContent_editdate() {
        return content_editdate;
    }

    /**
     * Returns an int, so a missing order_by reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    @Nullable
    public int getOrder_by() {
        return order_by;
    }

    @Nullable
    public String getSound_type() {
        return sound_type;
    }

    public String getTags() {
        return tags;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setContents_pkid(int contents_pkid) {
        this.contents_pkid = contents_pkid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCate_code(@Nullable String cate_code) {
        this.cate_code = cate_code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOrigin_file_name(String origin_file_name) {
        this.origin_file_name = origin_file_name;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFile_path(@Nullable String file_path) {
        this.file_path = file_path;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setContent_regdate(long content_regdate) {
        this.content_regdate = content_regdate;
    }

    public void setContent_editdate(long content_editdate) {
        this.content_editdate = content_editdate;
    }

    /**
     * Takes an int; passing a null Integer unboxes and throws NullPointerException.
     */
    public void setOrder_by(@Nullable int order_by) {
        this.order_by = order_by;
    }

    public void setSound_type(@Nullable String sound_type) {
        this.sound_type = sound_type;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}

/*
 * Holds one goods entry as a plain get/set bean; GoodsListResponse carries a list of these. Each
 * String field may be null and is returned as stored.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

public class Goods {
    @Nullable
    private int pkid;
    @Nullable
    private String title;
    @Nullable
    private String thumb;
    @Nullable
    private String link;
    @Nullable
    private String server_path;
    /**
     * start_date and end_date stay raw strings; nothing here parses or compares them, so callers
     * do any date handling.
     */
    @Nullable
    private String start_date;
    @Nullable
    private String end_date;
    /**
     * delete_yn and use_yn are kept as strings, and their values are not checked here.
     */
    @Nullable
    private String delete_yn;
    @Nullable
    private String use_yn;

    public int getPkid() {
        return pkid;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getThumb() {
        return thumb;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getServer_path() {
        return server_path;
    }

    @Nullable
    public String getStart_date() {
        return start_date;
    }

    @Nullable
    public String getEnd_date() {
        return end_date;
    }

    @Nullable
    public String getDelete_yn() {
        return delete_yn;
    }

    @Nullable
    public String getUse_yn() {
        return use_yn;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public void setThumb(@Nullable String thumb) {
        this.thumb = thumb;
    }

    public void setLink(@Nullable String link) {
        this.link = link;
    }

    public void setServer_path(@Nullable String server_path) {
        this.server_path = server_path;
    }

    public void setStart_date(@Nullable String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(@Nullable String end_date) {
        this.end_date = end_date;
    }

    public void setDelete_yn(@Nullable String delete_yn) {
        this.delete_yn = delete_yn;
    }

    public void setUse_yn(@Nullable String use_yn) {
        this.use_yn = use_yn;
    }
}

/*
 * Holds one board entry as a plain get/set bean with no logic. NoticeListResponse carries a list
 * of these, and NoticeViewResponse carries a single one.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

public class BoardContent {

    /**
     * pkid, regdate and file_cnt are primitives, so despite the annotation they are never null and
     * read 0 when unset.
     */
    @Nullable
    private int pkid;
    @Nullable
    private String title;
    @Nullable
    private String parce;
    @Nullable
    private String name;
    @Nullable
    private long regdate;
    @Nullable
    private int file_cnt;
    @Nullable
    private String contents;
    @Nullable
    private String answer_yn;

    public int getPkid() {
        return pkid;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getParce() {
        return parce;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public long getRegdate() {
        return regdate;
    }

    public int getFile_cnt() {
        return file_cnt;
    }

    @Nullable
    public String getAnswer_yn() {
        return answer_yn;
    }

    @Nullable
    public String getContents() {
        return contents;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setParce(@Nullable String parce) {
        this.parce = parce;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public void setFile_cnt(int file_cnt) {
        this.file_cnt = file_cnt;
    }

    public void setAnswer_yn(@Nullable String answer_yn) {
        this.answer_yn = answer_yn;
    }

    public void setContents(@Nullable String contents) {
        this.contents = contents;
    }
}

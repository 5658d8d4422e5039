/*
 * Holds one question or answer entry. QnAViewResultData uses it both for the question itself and
 * for each answer in its list.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

public class QnAContent {

    private int pkid;
    @Nullable
    private String title;
    private long regdate;
    @Nullable
    private String contents; //본문 내용
    @Nullable
    private int answer_seq;
    @Nullable
    private String answer_yn; //답변 여부
    @Nullable
    private long answer_date; //답변 날짜

    public long getAnswer_date() {
        return answer_date;
    }

    public int getAnswer_seq() {
        return answer_seq;
    }

    /**
     * getAnswer_yn and getContents return the stored strings unchecked, so they can return null
     * even though only the fields carry the annotation.
     */
    public String getAnswer_yn() {
        return answer_yn;
    }

    public String getContents() {
        return contents;
    }

    public int getPkid() {
        return pkid;
    }

    public long getRegdate() {
        return regdate;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setAnswer_date(long answer_date) {
        this.answer_date = answer_date;
    }

    public void setAnswer_seq(int answer_seq) {
        this.answer_seq = answer_seq;
    }

    public void setAnswer_yn(String answer_yn) {
        this.answer_yn = answer_yn;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }
}

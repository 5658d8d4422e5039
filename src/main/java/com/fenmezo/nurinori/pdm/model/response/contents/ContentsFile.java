/*
 * Describes one entry of a contents list as Gson reads it from JSON: ids with a parent id and
 * depth, title, path, dates, category and element codes, week, day, lyrics and flags, plus a
 * nested list of One_of_File records. Each field is a plain value with a getter and a setter and
 * no checks, so it keeps whatever deserialization or a caller gives it. Alternate key names on
 * flie_list and cate_code let this one class read replies that spell those keys differently.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentsFile {
    /**
     * As a primitive int this never holds null, and a reply lacking the key leaves it 0. The same
     * applies to pkid, parent_pkid, depth, regdate, editdate and activity_pkid.
     */
    @Nullable
    private int stick_num;
    @Nullable
    private int pkid;
    @Nullable
    private int parent_pkid;
    @Nullable
    private int depth;

    private String title;

    @Nullable
    private String full_path;

    /**
     * Gson fills this list from flie_list or whichever of the six alternate keys the reply uses.
     * If a reply holds more than one of them, the value read last wins. If none is present it
     * stays null, so check before iterating. Serializing writes only flie_list.
     */
    @SerializedName(alternate = {"stroy_flie_list", "song_flie_list", "sound_flie_list", "file_list", "safety_chant_flie_list", "oxpang_flie_list"}, value = "flie_list")
    @Nullable
    private List<One_of_File> flie_list;

    @Nullable
    private long regdate;

    @Nullable
    private long editdate;

    @Nullable
    private String default_yn;

    /**
     * Unlike regdate and editdate, this date is kept as the raw String from the reply, so
     * comparing it with them needs parsing first.
     */
    @Nullable
    private String scrap_regdate;

    @Nullable
    private String element_code1;

    @Nullable
    private String element_code2;

    @Nullable
    private String cate_code2;

    @Nullable
    private String cate_code3;

    @Nullable
    private int activity_pkid;

    @Nullable
    private String week;

    @Nullable
    private String day;

    @Nullable
    private String lyrics;

    /**
     * Filled from cate_code or, in replies that use it, safety_code, with the last of the two read
     * winning; serializing writes cate_code.
     */
    @SerializedName(alternate = "safety_code", value = "cate_code")
    @Nullable
    private String cate_code;

    private String recommand_yn;
    private String life_code;

    @Nullable
    private String use_obstacle_yn;


    @Nullable
    public int getActivity_pkid() {
        return activity_pkid;
    }

    @Nullable
    public String getCate_code2() {
        return cate_code2;
    }

    @Nullable
    public String getCate_code3() {
        return cate_code3;
    }

    public String getCate_code() {
        return cate_code;
    }

    @Nullable
    public String getElement_code1() {
        return element_code1;
    }

    @Nullable
    public String getElement_code2() {
        return element_code2;
    }

    @Nullable
    public String getLyrics() {
        return lyrics;
    }

    public String getLife_code() {
        return life_code;
    }

    public String getRecommand_yn() {
        return recommand_yn;
    }

    @Nullable
    public String getUse_obstacle_yn() {
        return use_obstacle_yn;
    }

    public int getPkid() {
        return pkid;
    }

    public int getParent_pkid() {
        return parent_pkid;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getFull_path() {
        return full_path;
    }

    public int getDepth() {
        return depth;
    }

    public long getRegdate() {
        return regdate;
    }

    public long getEditdate() {
        return editdate;
    }

    @Nullable
    public String getDefault_yn() {
        return default_yn;
    }

    @Nullable
    public String getScrap_regdate() {
        return scrap_regdate;
    }

    @Nullable
    public String getWeek() {
        return week;
    }

    @Nullable
    public String getDay() {
        return day;
    }

    public int getStick_num() {
        return stick_num;
    }

    /**
     * Returns the held list itself, so a caller's changes to it show up in this object.
     */
    @Nullable
    public List<One_of_File> getFlie_list() {
        return flie_list;
    }

    public void setElement_code1(@Nullable String element_code1) {
        this.element_code1 = element_code1;
    }

    public void setElement_code2(@Nullable String element_code2) {
        this.element_code2 = element_code2;
    }

    public void setLyrics(@Nullable String lyrics) {
        this.lyrics = lyrics;
    }

    public void setRecommand_yn(String recommand_yn) {
        this.recommand_yn = recommand_yn;
    }

    public void setLife_code(String life_code) {
        this.life_code = life_code;
    }

    public void setUse_obstacle_yn(@Nullable String use_obstacle_yn) {
        this.use_obstacle_yn = use_obstacle_yn;
    }

    public void setCate_code(String cate_code) {
        this.cate_code = cate_code;
    }

    public void setWeek(@Nullable String week) {
        this.week = week;
    }

    public void setDay(@Nullable String day) {
        this.day = day;
    }

    /**
     * Takes an int, so passing a null Integer unboxes and throws NullPointerException;
     * UpdateContentsList keeps this id as an Integer instead.
     */
    public void setActivity_pkid(@Nullable int activity_pkid) {
        this.activity_pkid = activity_pkid;
    }

    public void setCate_code2(@Nullable String cate_code2) {
        this.cate_code2 = cate_code2;
    }

    public void setCate_code3(@Nullable String cate_code3) {
        this.cate_code3 = cate_code3;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setParent_pkid(int parent_pkid) {
        this.parent_pkid = parent_pkid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFull_path(@Nullable String full_path) {
        this.full_path = full_path;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public void setEditdate(long editdate) {
        this.editdate = editdate;
    }

    public void setDefault_yn(@Nullable String default_yn) {
        this.default_yn = default_yn;
    }

    public void setScrap_regdate(@Nullable String scrap_regdate) {
        this.scrap_regdate = scrap_regdate;
    }

    public void setStick_num(int stick_num) {
        this.stick_num = stick_num;
    }

    public void setFlie_list(@Nullable List<One_of_File> flie_list) {
        this.flie_list = flie_list;
    }
}

/*
 * Holds one activity content record: text sections such as goals, method and appraisal,
 * classification strings, an optional attached file list, and several lists of Activity_Sub_Value
 * rows that format their own category paths. The class has no logic of its own. Getters return the
 * stored references, so a caller that changes a returned list changes this record's list too.
 * Object fields have no initializers, so any of them, marked nullable or not, is null when its key
 * is missing.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

import java.util.List;

public class ContentsActivity {

    private String activity;

    /**
     * Attached file entries; null when the reply carries no file list, so check before iterating.
     */
    @Nullable
    private List<One_of_File> activityContentsFileList;

    private String appraisal;

    private String attention;

    private String auth_tips;

    private String category;

    /**
     * editdate and regdate are boxed Longs, so unlike the int keys they can be null when absent,
     * and unboxing them without a check throws NullPointerException.
     */
    private Long editdate;

    /**
     * element_code_2, element_depth1 and element_depth2 are stored as separate strings; unlike
     * Activity_Sub_Value, this class builds no joined path from them.
     */
    private String element_code_2;

    private String element_depth1;

    private String element_depth2;

    private String extension;

    @Nullable
    private String files_title;

    private String goals;

    private String life_name;

    @Nullable
    private String manage_tips;

    private String method;

    /**
     * Each row in these lists formats its path through getCreativeElement, getNuriProcessElement
     * or getPersonalElement, and each of those returns null when its depths are incomplete.
     */
    private List<Activity_Sub_Value> nuriCreativeList;

    private List<Activity_Sub_Value> nuriPersonalList;

    /**
     * The plain and 2020 process lists are independent fields; either may be null if its key is
     * absent.
     */
    private List<Activity_Sub_Value> nuriProcess2020List;

    private List<Activity_Sub_Value> nuriProcessList;

    /**
     * parent_pkid and pkid are primitive ints, so an absent key reads as 0 rather than null.
     */
    private int parent_pkid;

    private int pkid;

    private Long regdate;

    private String summery;

    private String title;

    /**
     * These two lists mirror the two process lists and are marked nullable, so they may be absent
     * entirely.
     */
    @Nullable
    private List<Activity_Sub_Value> unNuriProcess2020List;

    @Nullable
    private List<Activity_Sub_Value> unNuriProcessList;

    /**
     * Optional text, null when the reply leaves it out.
     */
    @Nullable
    private String unnormal_reason;

    /**
     * use_parent_yn and use_yn hold flag strings as received; no boolean conversion happens here,
     * so callers compare their text.
     */
    private String use_parent_yn;

    @Nullable
    private String use_yn;

    public String getActivity() {
        return activity;
    }

    @Nullable
    public List<One_of_File> getActivityContentsFileList() {
        return activityContentsFileList;
    }

    public String getAppraisal() {
        return appraisal;
    }

    public String getAttention() {
        return attention;
    }

    public String getAuth_tips() {
        return auth_tips;
    }

    public String getCategory() {
        return category;
    }

    public Long getEditdate() {
        return editdate;
    }

    public String getElement_code_2() {
        return element_code_2;
    }

    public String getElement_depth1() {
        return element_depth1;
    }

    public String getElement_depth2() {
        return element_depth2;
    }

    public String getExtension() {
        return extension;
    }

    @Nullable
    public String getFiles_title() {
        return files_title;
    }

    public String getGoals() {
        return goals;
    }

    public String getLife_name() {
        return life_name;
    }

    @Nullable
    public String getManage_tips() {
        return manage_tips;
    }

    public String getMethod() {
        return method;
    }

    public List<Activity_Sub_Value> getNuriCreativeList() {
        return nuriCreativeList;
    }

    public List<Activity_Sub_Value> getNuriPersonalList() {
        return nuriPersonalList;
    }

    public List<Activity_Sub_Value> getNuriProcess2020List() {
        return nuriProcess2020List;
    }

    public List<Activity_Sub_Value> getNuriProcessList() {
        return nuriProcessList;
    }

    public int getParent_pkid() {
        return parent_pkid;
    }

    public int getPkid() {
        return pkid;
    }

    public Long getRegdate() {
        return regdate;
    }

    public String getSummery() {
        return summery;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public List<Activity_Sub_Value> getUnNuriProcess2020List() {
        return unNuriProcess2020List;
    }

    @Nullable
    public List<Activity_Sub_Value> getUnNuriProcessList() {
        return unNuriProcessList;
    }

    @Nullable
    public String getUnnormal_reason() {
        return unnormal_reason;
    }

    public String getUse_parent_yn() {
        return use_parent_yn;
    }

    @Nullable
    public String getUse_yn() {
        return use_yn;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list reference itself; passing null clears the file list.
     */
    public void setActivityContentsFileList(@Nullable List<One_of_File> activityContentsFileList) {
        this.activityContentsFileList = activityContentsFileList;
    }

    public void setAppraisal(String appraisal) {
        this.appraisal = appraisal;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setAuth_tips(String auth_tips) {
        this.auth_tips = auth_tips;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Accepts null, which then makes getEditdate return null.
     */
    public void setEditdate(Long editdate) {
        this.editdate = editdate;
    }

    public void setElement_code_2(String element_code_2) {
        this.element_code_2 = element_code_2;
    }

    public void setElement_depth1(String element_depth1) {
        this.element_depth1 = element_depth1;
    }

    public void setElement_depth2(String element_depth2) {
        this.element_depth2 = element_depth2;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFiles_title(@Nullable String files_title) {
        this.files_title = files_title;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public void setLife_name(String life_name) {
        this.life_name = life_name;
    }

    public void setManage_tips(@Nullable String manage_tips) {
        this.manage_tips = manage_tips;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNuriCreativeList(List<Activity_Sub_Value> nuriCreativeList) {
        this.nuriCreativeList = nuriCreativeList;
    }

    public void setNuriPersonalList(List<Activity_Sub_Value> nuriPersonalList) {
        this.nuriPersonalList = nuriPersonalList;
    }

    public void setNuriProcess2020List(List<Activity_Sub_Value> nuriProcess2020List) {
        this.nuriProcess2020List = nuriProcess2020List;
    }

    public void setNuriProcessList(List<Activity_Sub_Value> nuriProcessList) {
        this.nuriProcessList = nuriProcessList;
    }

    public void setParent_pkid(int parent_pkid) {
        this.parent_pkid = parent_pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setRegdate(Long regdate) {
        this.regdate = regdate;
    }

    public void setSummery(String summery) {
        this.summery = summery;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnNuriProcess2020List(@Nullable List<Activity_Sub_Value> unNuriProcess2020List) {
        this.unNuriProcess2020List = unNuriProcess2020List;
    }

    public void setUnNuriProcessList(@Nullable List<Activity_Sub_Value> unNuriProcessList) {
        this.unNuriProcessList = unNuriProcessList;
    }

    public void setUnnormal_reason(@Nullable String unnormal_reason) {
        this.unnormal_reason = unnormal_reason;
    }

    public void setUse_parent_yn(String use_parent_yn) {
        this.use_parent_yn = use_parent_yn;
    }

    public void setUse_yn(@Nullable String use_yn) {
        this.use_yn = use_yn;
    }


}

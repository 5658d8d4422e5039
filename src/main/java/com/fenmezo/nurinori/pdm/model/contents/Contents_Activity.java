/*
 * Realm record of one activity plan keyed by pkid. Setters are named after the stored fields, but
 * many getters read those fields under other names (getDescription returns goals, getUrl returns
 * life_name, getImageUrl returns extension), so a caller must be matched by the field a getter
 * returns, not by its name. getRating and getOwner derive their values instead of returning a
 * field as is, and steps keeps file ids as a list of wrapped ints.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An activity plan as the activity view sends it (/api/edu/activity_view_array): its texts, its
 * nuri elements and, in steps, the Contents_File ids of its files. use_obstacle_yn tells the
 * list it was fetched with.
 */
public class Contents_Activity extends RealmObject {
    /**
     * Primary key; getPosition returns it, and getRating falls back to it when there is no parent.
     */
    @PrimaryKey
    private int pkid;
    /**
     * A value of zero or below counts as no parent in getRating.
     */
    private int parent_pkid;
    private String title;
    /**
     * Spelled summery as stored; getSummary and setSummery both go through it.
     */
    private String summery;
    private String goals;
    private String activity;
    private String method;
    private String attention;
    private String appraisal;
    private String auth_tips;
    private String manage_tips;
    private String files_title;
    private String life_name;
    private String category;
    private String extension;
    private String element_code_2;
    private String element_depth1;
    private String element_depth2;
    private String unnormal_reason;
    private String use_parent_yn;
    private String use_yn;
    private String use_obstacle_yn;
    private String age;
    private String image_path;
    /**
     * Boxed Long, so these dates may hold null where an int field could not.
     */
    private Long regdate;
    private Long editdate;
    /**
     * Realm lists cannot hold a bare int here, so each id is wrapped in a RealmInteger; the list
     * keeps insertion order.
     */
    private RealmList<RealmInteger> steps;

    public Contents_Activity() {
    }

    public int getPkid() {
        return pkid;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summery;
    }

    /**
     * Returns goals, not a separate description field.
     */
    public String getDescription() {
        return goals;
    }

    public String getHeadline() {
        return activity;
    }

    public String getKeyword() {
        return method;
    }

    /**
     * Returns attention; getDifficulty below returns appraisal and getExtra returns manage_tips.
     */
    public String getDuration() {
        return attention;
    }

    public String getDifficulty() {
        return appraisal;
    }

    public String getExtra() {
        return manage_tips;
    }

    /**
     * Returns files_title.
     */
    public String getAuthor() {
        return files_title;
    }

    public String getUrl() {
        return life_name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns extension, while the image path is read through getIcon.
     */
    public String getImageUrl() {
        return extension;
    }

    public String getLabel() {
        return element_code_2;
    }

    /**
     * getTag and getRegion return the first and second element depths, and getLabel returns
     * element_code_2.
     */
    public String getTag() {
        return element_depth1;
    }

    public String getRegion() {
        return element_depth2;
    }

    public String getLink() {
        return unnormal_reason;
    }

    /**
     * Returns use_parent_yn; getStatus returns use_yn.
     */
    public String getBadge() {
        return use_parent_yn;
    }

    public String getStatus() {
        return use_yn;
    }

    public String getIcon() {
        return image_path;
    }

    /**
     * Returns the field's list, not a copy; on an object built in memory it stays null until
     * setSteps is called.
     */
    public RealmList<RealmInteger> getSteps() {
        return steps;
    }

    /** The activity itself, whose files getFilesByActivity lists. */
    public int getPosition() {
        return pkid;
    }

    /** The activity this one is recommended under: its parent, or itself for a first activity. */
    public int getRating() {
        // With parent_pkid 12 and pkid 30 this returns 12; with parent_pkid 0 it returns 30.
        return parent_pkid > 0 ? parent_pkid : pkid;
    }

    /** Copyright notes; never null. */
    public String getOwner() {
        // A null auth_tips is turned into an empty string, so callers can show or join it without
        // a null check.
        return auth_tips == null ? "" : auth_tips;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setParentPkid(int parent_pkid) {
        this.parent_pkid = parent_pkid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummery(String summery) {
        this.summery = summery;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setAppraisal(String appraisal) {
        this.appraisal = appraisal;
    }

    public void setAuthTips(String auth_tips) {
        this.auth_tips = auth_tips;
    }

    public void setManageTips(String manage_tips) {
        this.manage_tips = manage_tips;
    }

    public void setFilesTitle(String files_title) {
        this.files_title = files_title;
    }

    public void setLifeName(String life_name) {
        this.life_name = life_name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setElementCode2(String element_code_2) {
        this.element_code_2 = element_code_2;
    }

    public void setElementDepth1(String element_depth1) {
        this.element_depth1 = element_depth1;
    }

    public void setElementDepth2(String element_depth2) {
        this.element_depth2 = element_depth2;
    }

    public void setUnnormalReason(String unnormal_reason) {
        this.unnormal_reason = unnormal_reason;
    }

    public void setUseParentYn(String use_parent_yn) {
        this.use_parent_yn = use_parent_yn;
    }

    public void setUseYn(String use_yn) {
        this.use_yn = use_yn;
    }

    public void setUseObstacleYn(String use_obstacle_yn) {
        this.use_obstacle_yn = use_obstacle_yn;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setImagePath(String image_path) {
        this.image_path = image_path;
    }

    public void setRegdate(Long regdate) {
        this.regdate = regdate;
    }

    public void setEditdate(Long editdate) {
        this.editdate = editdate;
    }

    /**
     * On a managed object, setting the list and each setter above must run inside a Realm write
     * transaction.
     */
    public void setSteps(RealmList<RealmInteger> steps) {
        this.steps = steps;
    }
}

/*
 * One record of an update reply: an activity_pkid and a use_obstacle_yn string. The id is a boxed
 * Integer, so a missing id stays null rather than becoming 0.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

public class UpdateContentsList {
    public Integer getActivity_pkid() {
        return activity_pkid;
    }

    public String getUse_obstacle_yn() {
        return use_obstacle_yn;
    }

    public void setActivity_pkid(Integer activity_pkid) {
        this.activity_pkid = activity_pkid;
    }

    public void setUse_obstacle_yn(String use_obstacle_yn) {
        this.use_obstacle_yn = use_obstacle_yn;
    }

    private Integer activity_pkid;
    private String use_obstacle_yn;
}

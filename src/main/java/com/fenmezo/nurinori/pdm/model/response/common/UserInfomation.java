/*
 * Holds the user record returned inside the login reply: identity strings, the integers pkid and
 * si_pkid, and use_start, use_end, use_info and useAge, all kept as strings.
 */
package com.fenmezo.nurinori.pdm.model.response.common;

import androidx.annotation.Nullable;

public class UserInfomation {

    private String i_gubun;

    private String i_name;

    private String id;

    private int pkid;

    /**
     * product_nm and row_count may be absent from the reply, and then read as null.
     */
    @Nullable
    private String product_nm;

    /**
     * row_count arrives as a string, so any numeric use needs parsing by the caller.
     */
    @Nullable
    private String row_count;

    /**
     * si_pkid is a primitive int, so an absent value reads as 0, never null.
     */
    @Nullable
    private int si_pkid;

    private String useAge;

    /**
     * use_start and use_end are plain strings and this class does no date handling; callers get
     * the text as received.
     */
    private String use_end;

    private String use_info;

    private String use_start;

    private String uuid;

    public String getI_gubun() {
        return i_gubun;
    }

    public String getI_name() {
        return i_name;
    }

    public String getId() {
        return id;
    }

    public int getPkid() {
        return pkid;
    }

    /**
     * Returns null when product_nm was missing from the reply.
     */
    public String getProduct_nm() {
        return product_nm;
    }

    @Nullable
    public String getRow_count() {
        return row_count;
    }

    public int getSi_pkid() {
        return si_pkid;
    }

    public String getUseAge() {
        return useAge;
    }

    public String getUse_end() {
        return use_end;
    }

    public String getUse_info() {
        return use_info;
    }

    public String getUse_start() {
        return use_start;
    }

    public String getUuid() {
        return uuid;
    }

    public void setI_gubun(String i_gubun) {
        this.i_gubun = i_gubun;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setProduct_nm(String product_nm) {
        this.product_nm = product_nm;
    }

    public void setRow_count(@Nullable String row_count) {
        this.row_count = row_count;
    }

    public void setSi_pkid(int si_pkid) {
        this.si_pkid = si_pkid;
    }

    public void setUseAge(String useAge) {
        this.useAge = useAge;
    }

    public void setUse_end(String use_end) {
        this.use_end = use_end;
    }

    public void setUse_info(String use_info) {
        this.use_info = use_info;
    }

    public void setUse_start(String use_start) {
        this.use_start = use_start;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

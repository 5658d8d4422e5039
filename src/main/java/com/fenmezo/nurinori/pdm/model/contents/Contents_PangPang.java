/*
 * Stores one PangPang row as a Realm object with the same fields as the other IContentsItem rows,
 * all private and reached through accessors, which is how Realm's managed proxies intercept reads
 * and writes.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A With PangPang item, listed by life code.
 */
public class Contents_PangPang extends RealmObject implements IContentsItem {
    /**
     * Primary key of this class: saving a second object with an existing pkid either replaces the
     * stored one or fails, depending on the Realm insert call used.
     */
    @PrimaryKey
    private int pkid;
    private String cate_code;
    private String cate_code2;
    private String cate_code3;
    private String life_code;
    private String recommand_yn;
    private int activity_pkid;
    private int contents_pkid;
    /**
     * Holds RealmString objects, not Strings; setting it through setAgeCode replaces the whole
     * list rather than merging entries.
     */
    private RealmList<RealmString> age_code;
    private String title;
    private int order;

    /**
     * Kept for Realm, which instantiates model classes through a public no-argument constructor.
     */
    public Contents_PangPang() {
    }

    public String getTitle() {
        return title;
    }

    public void updateName(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Writes order, the int that getOrder returns; objects never given an order keep 0, the same
     * value as a row explicitly set to 0.
     */
    public void updateOrderValue(int order) {
        this.order = order;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getCateCode() {
        return cate_code;
    }

    public void setCateCode(String cate_code) {
        this.cate_code = cate_code;
    }

    public String getCateCode2() {
        return cate_code2;
    }

    public void setCateCode2(String cate_code2) {
        this.cate_code2 = cate_code2;
    }

    public String getCateCode3() {
        return cate_code3;
    }

    public void setCateCode3(String cate_code3) {
        this.cate_code3 = cate_code3;
    }

    public String getLifeCode() {
        return life_code;
    }

    public void setLifeCode(String life_code) {
        this.life_code = life_code;
    }

    public String getRecommandYn() {
        return recommand_yn;
    }

    public void setRecommandYn(String recommand_yn) {
        this.recommand_yn = recommand_yn;
    }

    public int getActivityPkid() {
        return activity_pkid;
    }

    public void setActivityPkid(int activity_pkid) {
        this.activity_pkid = activity_pkid;
    }

    public int getContentsPkid() {
        return contents_pkid;
    }

    public void setContentsPkid(int contents_pkid) {
        this.contents_pkid = contents_pkid;
    }

    public RealmList<RealmString> getAgeCode() {
        return age_code;
    }

    public void setAgeCode(RealmList<RealmString> age_code) {
        this.age_code = age_code;
    }
}

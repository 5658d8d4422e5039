package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Content with a count and subtitle but no author or page list. Reads and writes go through the
 * proxy accessors so that a managed subclass supplies stored values.
 */
public class Contents_HanSoo extends RealmObject implements IContentsItem,
        com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxyInterface {
    @PrimaryKey
    private int pkid;
    private String cate_code;
    private String cate_code2;
    private String cate_code3;
    private String life_code;
    private String recommand_yn;
    private int activity_pkid;
    private int contents_pkid;
    private RealmList<RealmString> age_code;
    private int orderValue;
    private String name;
    private String subtitle;
    private String descriptionText;
    private int countValue;
    private Long startTime;
    private Long endTime;

    public Contents_HanSoo() {
        // managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Null when no start time is stored.
     */
    public Long getStartDate() {
        return a();
    }

    public Long getEndDate() {
        return b();
    }

    public String getTitle() {
        return e();
    }

    public String getDescription() {
        return k();
    }

    public int getOrder() {
        return d();
    }

    /**
     * Primitive int, so this is 0 when never updated.
     */
    public int getCount() {
        return p();
    }

    public void updateDescriptionText(String descriptionText) {
        x(descriptionText);
    }

    public void updateCountValue(int countValue) {
        o(countValue);
    }

    /**
     * No check against startTime.
     */
    public void updateEndTime(Long endTime) {
        h(endTime);
    }

    /**
     * Subtitle is written by V4() and read by p1(). Contents_Exercise uses I()/M() for its
     * subtitle, so the letters are not interchangeable across classes.
     */
    public void updateSubtitle(String subtitle) {
        V4(subtitle);
    }

    public void updateOrderValue(int orderValue) {
        g(orderValue);
    }

    public void updateStartTime(Long startTime) {
        f(startTime);
    }

    public void updateName(String name) {
        c(name);
    }

    /**
     * Uses the read prefix rather than getSubtitle.
     */
    public String readSubtitle() {
        return p1();
    }

    // Realm proxy accessors

    @Override
    public void V4(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public Long a() {
        return startTime;
    }

    @Override
    public Long b() {
        return endTime;
    }

    @Override
    public void c(String name) {
        this.name = name;
    }

    @Override
    public int d() {
        return orderValue;
    }

    @Override
    public String e() {
        return name;
    }

    @Override
    public void f(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void g(int orderValue) {
        this.orderValue = orderValue;
    }

    @Override
    public void h(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String k() {
        return descriptionText;
    }

    @Override
    public void o(int countValue) {
        this.countValue = countValue;
    }

    @Override
    public int p() {
        return countValue;
    }

    @Override
    public String p1() {
        return subtitle;
    }

    @Override
    public void x(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    // Stored row fields (pkid, codes, life code, age) read by ContentsDBManager.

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

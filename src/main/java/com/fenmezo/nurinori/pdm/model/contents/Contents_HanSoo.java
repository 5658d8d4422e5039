package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Content with a count and subtitle but no author or page list. Reads and writes go through the
 * proxy accessors so that a managed subclass supplies stored values.
 */
public class Contents_HanSoo extends RealmObject
        implements com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxyInterface {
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
}

package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.com_fenmezo_nurinori_pdm2_model_AttendanceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Monthly absent and late day counts. The public accessors go through the proxy-interface methods
 * rather than the fields, so a proxy subclass that overrides those methods is used instead of
 * these fields.
 */
public class Attendance extends RealmObject implements com_fenmezo_nurinori_pdm2_model_AttendanceRealmProxyInterface {
    private int absentDays;
    private int month;
    private int lateDays;
    /**
     * Cleared to null by the constructor and never read in this class.
     */
    private RealmResults results;

    public int getMonth() {
        return realmGet$month();
    }

    public void setMonth(int num) {
        realmSet$month(num);
    }

    @Override
    public int q() {
        return absentDays;
    }

    @Override
    public void s(int absentDays) {
        this.absentDays = absentDays;
    }

    @Override
    public int k4() {
        return lateDays;
    }

    @Override
    public void Z0(int lateDays) {
        this.lateDays = lateDays;
    }

    /**
     * The instanceof check is true only for a proxy subclass; N2 runs before setResults.
     */
    public Attendance() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).N2();
        }
        setResults(null);
    }

    public void setResults(RealmResults results) {
        this.results = results;
    }

    /**
     * Reads through q(), which returns absentDays on this class.
     */
    public int getAbsentCount() {
        return q();
    }

    public void setAbsentCount(int absentCount) {
        s(absentCount);
    }

    /**
     * Reads through k4(), which returns lateDays on this class.
     */
    public int getLateCount() {
        return k4();
    }

    public void setLateCount(int lateCount) {
        Z0(lateCount);
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    @Override
    public void realmSet$month(int month) {
        this.month = month;
    }
}

package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.com_fenmezo_nurinori_pdm2_model_AttendanceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * One attendance day (year, month, date) of a child. The public accessors go through the
 * proxy-interface methods rather than the fields, so a proxy subclass that overrides those methods
 * is used instead of these fields.
 */
public class Attendance extends RealmObject implements com_fenmezo_nurinori_pdm2_model_AttendanceRealmProxyInterface {
    private int date;
    private int month;
    private int year;
    /**
     * The children whose attendances list holds this record (queried as "owners.id").
     */
    @LinkingObjects("attendances")
    private RealmResults<MyClassChild> owners;

    public int getMonth() {
        return realmGet$month();
    }

    public void setMonth(int num) {
        realmSet$month(num);
    }

    @Override
    public int q() {
        return date;
    }

    @Override
    public void s(int date) {
        this.date = date;
    }

    @Override
    public int k4() {
        return year;
    }

    @Override
    public void Z0(int year) {
        this.year = year;
    }

    /**
     * The instanceof check is true only for a proxy subclass; N2 runs before setResults.
     */
    public Attendance() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setResults(null);
    }

    public void setResults(RealmResults results) {
        this.owners = results;
    }

    /**
     * Reads through q(), which returns the day of month (date) on this class.
     */
    public int getAbsentCount() {
        return q();
    }

    public void setAbsentCount(int absentCount) {
        s(absentCount);
    }

    /**
     * Reads through k4(), which returns year on this class.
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

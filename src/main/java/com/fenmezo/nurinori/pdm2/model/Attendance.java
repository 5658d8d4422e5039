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
    public int realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(int date) {
        this.date = date;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }

    /**
     * The instanceof check is true only for a proxy subclass; realm$injectObjectContext runs before
     * setResults.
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
     * Reads through realmGet$date(), which returns the day of month (date) on this class.
     */
    public int getAbsentCount() {
        return realmGet$date();
    }

    public void setAbsentCount(int absentCount) {
        realmSet$date(absentCount);
    }

    /**
     * Reads through realmGet$year(), which returns year on this class.
     */
    public int getLateCount() {
        return realmGet$year();
    }

    public void setLateCount(int lateCount) {
        realmSet$year(lateCount);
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

/*
 * Persists an age, month and version as a Realm object; each is a plain int, so an unset value
 * reads 0.
 */
package com.fenmezo.nurinori.pdm.model.response;

import io.realm.RealmObject;

public class WithMonthVersion extends RealmObject {
    int age;
    int month;
    int version;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public WithMonthVersion() {
    }

    public int getAge() {
        return age;
    }

    public int getMonth() {
        return month;
    }

    public int getVersion() {
        return version;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

/*
 * Persists an age with two version numbers, last and csv, as a Realm object; unset ints read 0.
 */
package com.fenmezo.nurinori.pdm.model.response;

import io.realm.RealmObject;

public class WithVersion extends RealmObject {
    int age;
    int version_last;
    int version_csv;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public WithVersion() {
    }

    public int getAge() {
        return age;
    }

    public int getVersion_csv() {
        return version_csv;
    }

    public int getVersion_last() {
        return version_last;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setVersion_csv(int version_csv) {
        this.version_csv = version_csv;
    }

    public void setVersion_last(int version_last) {
        this.version_last = version_last;
    }
}

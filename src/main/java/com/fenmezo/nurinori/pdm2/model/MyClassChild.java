package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm2_model_MyClassChildRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Child record. The read* and assign* methods route through the proxy-interface accessors, so a
 * proxy subclass that overrides them replaces direct field access.
 */
public class MyClassChild extends RealmObject implements com_fenmezo_nurinori_pdm2_model_MyClassChildRealmProxyInterface {
    private long updatedAt;
    private long regDate;
    private String childKey;
    private String name;
    private int year;
    private String nickname;
    private String helperYN;
    private String presenterYN;
    private String phone;
    private String photo;
    private String note;
    private String memo;
    private String birthday;
    /**
     * Attendance days; there is no assign* wrapper, so it is written only through t4.
     */
    private RealmList<Attendance> attendances;
    /**
     * The child's id, also used in helper and presenter selections; there is no assign* wrapper,
     * so it is set only through A (or as the primary key when the object is created).
     */
    @PrimaryKey
    private int id;

    /**
     * b() returns updatedAt.
     */
    public long readUpdatedAt() {
        return b();
    }

    /**
     * Writes memo through I0. readMemo reads it back through o2.
     */
    public void assignMemo(String readMemo) {
        I0(readMemo);
    }
    public String readName() {
        return t0();
    }

    public void assignName(String name) {
        V(name);
    }

    @Override
    public String o2() {
        return memo;
    }

    @Override
    public void I0(String memo) {
        this.memo = memo;
    }

    @Override
    public int z() {
        return id;
    }

    @Override
    public void A(int sequence) {
        this.id = sequence;
    }

    /**
     * The rooms whose children list holds this child (queried as "owners.userId"/"owners.useAge").
     */
    @LinkingObjects("children")
    private RealmResults<MyClassRoom> owners;

    public void setRecords(RealmResults records) {
        this.owners = records;
    }

    @Override
    public long a() {
        return regDate;
    }

    @Override
    public void y(long regDate) {
        this.regDate = regDate;
    }

    @Override
    public String t0() {
        return name;
    }

    @Override
    public void V(String name) {
        this.name = name;
    }

    @Override
    public int q() {
        return year;
    }

    @Override
    public void s(int order) {
        this.year = order;
    }

    @Override
    public String O3() {
        return nickname;
    }

    @Override
    public void l3(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String c4() {
        return childKey;
    }

    @Override
    public void a1(String childKey) {
        this.childKey = childKey;
    }

    @Override
    public String W2() {
        return helperYN;
    }

    @Override
    public void s1(String helperYn) {
        this.helperYN = helperYn;
    }


    @Override
    public String G1() {
        return presenterYN;
    }

    @Override
    public void I1(String presenterYn) {
        this.presenterYN = presenterYn;
    }

    @Override
    public String m5() {
        return phone;
    }

    @Override
    public void M3(String phone) {
        this.phone = phone;
    }

    @Override
    public String t1() {
        return photo;
    }

    @Override
    public void F3(String photo) {
        this.photo = photo;
    }

    @Override
    public String Z2() {
        return note;
    }

    @Override
    public void A1(String note) {
        this.note = note;
    }

    @Override
    public RealmList X3() {
        return attendances;
    }

    @Override
    public void t4(RealmList classes) {
        this.attendances = classes;
    }
    @Override
    public String r4() {
        return birthday;
    }

    @Override
    public void P0(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public long b() {
        return updatedAt;
    }

    @Override
    public void N(long updatedAt) {
        this.updatedAt = updatedAt;
    }
    public String readBirthday() {
        return r4();
    }
    public String readChildKey() {
        return c4();
    }

    public void assignChildKey(String key) {
        a1(key);
    }
    public void assignNickname(String nickname) {
        l3(nickname);
    }

    public void assignPhone(String phone) {
        M3(phone);
    }

    public void assignPhoto(String photo) {
        F3(photo);
    }
    public void assignNote(String note) {
        A1(note);
    }

    public void assignPresenterYn(String presenterYn) {
        I1(presenterYn);
    }

    public void assignHelperYn(String helperYn) {
        s1(helperYn);
    }
    public void assignBirthday(String birthday) {
        P0(birthday);
    }
    public void assignUpdatedAt(long updatedAt) {
        N(updatedAt);
    }
    public void assignOrder(int order) {
        s(order);
    }

    public void assignRegDate(long regDate) {
        y(regDate);
    }

    /**
     * New children start with the helper and presenter flags set to "N" rather than null. The role
     * comparisons in the sync code compare these strings.
     */
    public MyClassChild() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setRecords(null);
        I1("N");
        s1("N");
   }

    public RealmList readClasses() {
        return X3();
    }

    public String readNote() {
        return Z2();
    }

    public String readPresenterYn() {
        return G1();
    }

    public int readOrder() {
        return q();
    }

    public String readPhone() {
        return m5();
    }

    public String readPhoto() {
        return t1();
    }

    public String readHelperYn() {
        return W2();
    }

    /**
     * This value is what MyClassDataSync stores when it saves helper and presenter selections.
     */
    public int readSequence() {
        return z();
    }


    public String readMemo() {
        return o2();
    }
}

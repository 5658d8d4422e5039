/*
 * Realm model of one child in a class, keyed by an int id. It holds profile text fields, an order
 * number, registration and update times as longs, helper and presenter flags, and a list of
 * Attendance days. The read* and assign* wrappers all route through the realmGet$ and realmSet$
 * methods. Here those methods touch the fields directly, and a Realm proxy subclass overrides them
 * for managed objects, so the same wrappers work in both cases. The owners back-link resolves to
 * the MyClassRoom objects whose children list contains this child.
 */
package com.fenmezo.nurinori.pdm2.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmezo_nurinori_pdm2_model_MyClassChildRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MyClassChild extends RealmObject implements com_fenmezo_nurinori_pdm2_model_MyClassChildRealmProxyInterface {
    private long updatedAt;
    private long regDate;
    /**
     * String key that the sync code compares case-insensitively with the server's childKey when it
     * matches roles and selections; it is separate from the int id.
     */
    private String childKey;
    private String name;
    /**
     * Holds the child's order value: assignOrder writes this field and readOrder reads it.
     */
    private int year;
    private String nickname;
    /**
     * The constructor sets this to "N", and the sync code compares it case-insensitively with the
     * server's helper_yn; presenterYN works the same way with presenter_yn.
     */
    private String helperYN;
    private String presenterYN;
    private String phone;
    private String photo;
    /**
     * note and memo are separate fields, each with its own read and assign pair.
     */
    private String note;
    private String memo;
    private String birthday;
    /**
     * Attendance days; there is no assign* wrapper, so it is written only through
     * realmSet$attendances.
     */
    private RealmList<Attendance> attendances;
    /**
     * The child's id, also used in helper and presenter selections; there is no assign* wrapper,
     * so it is set only through realmSet$id (or as the primary key when the object is created).
     */
    @PrimaryKey
    private int id;

    /**
     * realmGet$updatedAt() returns updatedAt.
     */
    public long readUpdatedAt() {
        return realmGet$updatedAt();
    }

    /**
     * Writes memo through realmSet$memo. readMemo reads it back through realmGet$memo.
     */
    public void assignMemo(String readMemo) {
        realmSet$memo(readMemo);
    }
    public String readName() {
        return realmGet$name();
    }

    public void assignName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$memo() {
        return memo;
    }

    @Override
    public void realmSet$memo(String memo) {
        this.memo = memo;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int sequence) {
        this.id = sequence;
    }

    /**
     * The rooms whose children list holds this child (queried as "owners.userId"/"owners.useAge").
     */
    @LinkingObjects("children")
    private RealmResults<MyClassRoom> owners;

    /**
     * Replaces the owners back-link reference; the constructor passes null, so a new unmanaged
     * child starts with no owners reference.
     */
    public void setRecords(RealmResults records) {
        this.owners = records;
    }

    @Override
    public long realmGet$regDate() {
        return regDate;
    }

    @Override
    public void realmSet$regDate(long regDate) {
        this.regDate = regDate;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    /**
     * Stores the order value that assignOrder passes in.
     */
    @Override
    public void realmSet$year(int order) {
        this.year = order;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String realmGet$childKey() {
        return childKey;
    }

    @Override
    public void realmSet$childKey(String childKey) {
        this.childKey = childKey;
    }

    @Override
    public String realmGet$helperYN() {
        return helperYN;
    }

    @Override
    public void realmSet$helperYN(String helperYn) {
        this.helperYN = helperYn;
    }


    @Override
    public String realmGet$presenterYN() {
        return presenterYN;
    }

    @Override
    public void realmSet$presenterYN(String presenterYn) {
        this.presenterYN = presenterYn;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    /**
     * Null on a new unmanaged child until realmSet$attendances has been called, because the field
     * has no initializer.
     */
    @Override
    public RealmList realmGet$attendances() {
        return attendances;
    }

    /**
     * Replaces the list reference itself and does not copy its elements.
     */
    @Override
    public void realmSet$attendances(RealmList classes) {
        this.attendances = classes;
    }
    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public long realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
    public String readBirthday() {
        return realmGet$birthday();
    }
    public String readChildKey() {
        return realmGet$childKey();
    }

    public void assignChildKey(String key) {
        realmSet$childKey(key);
    }
    public void assignNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public void assignPhone(String phone) {
        realmSet$phone(phone);
    }

    public void assignPhoto(String photo) {
        realmSet$photo(photo);
    }
    public void assignNote(String note) {
        realmSet$note(note);
    }

    public void assignPresenterYn(String presenterYn) {
        realmSet$presenterYN(presenterYn);
    }

    public void assignHelperYn(String helperYn) {
        realmSet$helperYN(helperYn);
    }
    public void assignBirthday(String birthday) {
        realmSet$birthday(birthday);
    }
    public void assignUpdatedAt(long updatedAt) {
        realmSet$updatedAt(updatedAt);
    }
    /**
     * Order is kept in the year field, so readOrder returns this value.
     */
    public void assignOrder(int order) {
        realmSet$year(order);
    }

    public void assignRegDate(long regDate) {
        realmSet$regDate(regDate);
    }

    /**
     * For a managed proxy, realm$injectObjectContext runs first so that the realmSet$ calls below
     * run with the object's context in place. Both role flags start as "N", so a new child is
     * neither helper nor presenter until it is assigned.
     */
    public MyClassChild() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setRecords(null);
        realmSet$presenterYN("N");
        realmSet$helperYN("N");
   }

    /**
     * Returns the attendances list as a raw RealmList whose elements are Attendance objects.
     */
    public RealmList readClasses() {
        return realmGet$attendances();
    }

    public String readNote() {
        return realmGet$note();
    }

    public String readPresenterYn() {
        return realmGet$presenterYN();
    }

    public int readOrder() {
        return realmGet$year();
    }

    public String readPhone() {
        return realmGet$phone();
    }

    public String readPhoto() {
        return realmGet$photo();
    }

    public String readHelperYn() {
        return realmGet$helperYN();
    }

    /**
     * Returns the primary-key id; the sync code collects these ids when it saves helper and
     * presenter selections.
     */
    public int readSequence() {
        return realmGet$id();
    }


    public String readMemo() {
        return realmGet$memo();
    }
}

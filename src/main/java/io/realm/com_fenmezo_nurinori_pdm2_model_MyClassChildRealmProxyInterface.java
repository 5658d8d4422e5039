/*
 * Pairs one getter with one setter for each persisted field of the child model, fifteen pairs in
 * all. Each pair keeps its field's type: text fields as String, id and year as int, and the
 * regDate and updatedAt timestamps as long.
 */
package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm2_model_MyClassChildRealmProxyInterface {
    String realmGet$memo();
    void realmSet$memo(String memo);
    int realmGet$id();
    void realmSet$id(int sequence);
    long realmGet$regDate();
    void realmSet$regDate(long regDate);
    String realmGet$name();
    void realmSet$name(String name);
    int realmGet$year();
    void realmSet$year(int order);
    String realmGet$nickname();
    void realmSet$nickname(String nickname);
    String realmGet$childKey();
    void realmSet$childKey(String childKey);
    String realmGet$helperYN();
    void realmSet$helperYN(String helperYn);
    String realmGet$presenterYN();
    void realmSet$presenterYN(String presenterYn);
    String realmGet$phone();
    void realmSet$phone(String phone);
    String realmGet$photo();
    void realmSet$photo(String photo);
    String realmGet$note();
    void realmSet$note(String note);
    /**
     * Raw RealmList, so the elements come back as Object and callers must cast them.
     */
    RealmList realmGet$attendances();
    void realmSet$attendances(RealmList classes);
    String realmGet$birthday();
    void realmSet$birthday(String birthday);
    long realmGet$updatedAt();
    void realmSet$updatedAt(long updatedAt);
}

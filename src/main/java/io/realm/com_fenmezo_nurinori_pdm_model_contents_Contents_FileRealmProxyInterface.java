/*
 * Declares the paired realmGet$ and realmSet$ accessors through which Realm reads and writes each
 * stored field of the implementing model. Each of the twelve fields has one getter and one setter.
 */
package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxyInterface {
    String realmGet$imagePath();
    /**
     * attachments and items are raw RealmLists, so their element types are not checked at compile
     * time.
     */
    void realmSet$attachments(RealmList attachments);
    /**
     * The four time fields are boxed Long and may hold null, unlike the primitive orderValue.
     */
    void realmSet$createdTime(Long createdTime);
    void realmSet$note(String note);
    RealmList realmGet$items();
    Long realmGet$updatedTime();
    Long realmGet$createdTime();
    Long realmGet$startTime();
    void realmSet$updatedTime(Long updatedTime);
    Long realmGet$endTime();
    String realmGet$note();
    void realmSet$fileUrl(String fileUrl);
    void realmSet$name(String name);
    int realmGet$orderValue();
    String realmGet$name();
    void realmSet$imagePath(String imagePath);
    void realmSet$startTime(Long startTime);
    void realmSet$orderValue(int orderValue);
    void realmSet$endTime(Long endTime);
    RealmList realmGet$attachments();
    void realmSet$items(RealmList items);
    String realmGet$fileType();
    String realmGet$fileUrl();
    void realmSet$fileType(String fileType);
}

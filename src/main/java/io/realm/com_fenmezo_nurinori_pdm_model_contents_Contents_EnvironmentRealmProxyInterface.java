/*
 * Declares the realmGet$ and realmSet$ accessors through which Realm reads and writes each stored
 * field of the implementing model. Every field here has exactly one getter and one setter.
 */
package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxyInterface {
    String realmGet$summary();
    void realmSet$summary(String summary);
    void realmSet$pathValue(String pathValue);
    /**
     * startTime and endTime are boxed Long, so unlike the int fields they can hold null.
     */
    Long realmGet$startTime();
    Long realmGet$endTime();
    void realmSet$name(String name);
    int realmGet$orderValue();
    String realmGet$name();
    void realmSet$startTime(Long startTime);
    void realmSet$orderValue(int orderValue);
    void realmSet$endTime(Long endTime);
    String realmGet$descriptionText();
    /**
     * pageList is a raw RealmList, so its element type is not checked at compile time.
     */
    RealmList realmGet$pageList();
    String realmGet$pathValue();
    String realmGet$image();
    void realmSet$pageList(RealmList pageList);
    int realmGet$rank();
    void realmSet$image(String image);
    int realmGet$levelValue();
    void realmSet$rank(int rank);
    void realmSet$levelValue(int levelValue);
    void realmSet$descriptionText(String descriptionText);
}

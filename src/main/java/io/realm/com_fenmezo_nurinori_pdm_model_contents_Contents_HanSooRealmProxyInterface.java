package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxyInterface {
    void realmSet$subtitle(String subtitle);
    Long realmGet$startTime();
    Long realmGet$endTime();
    void realmSet$name(String name);
    int realmGet$orderValue();
    String realmGet$name();
    void realmSet$startTime(Long startTime);
    void realmSet$orderValue(int orderValue);
    void realmSet$endTime(Long endTime);
    String realmGet$descriptionText();
    void realmSet$countValue(int countValue);
    int realmGet$countValue();
    String realmGet$subtitle();
    void realmSet$descriptionText(String descriptionText);
}

package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface {
    void realmSet$answers(RealmList answers);
    RealmList realmGet$answers();
    Long realmGet$startTime();
    Long realmGet$endTime();
    void realmSet$name(String name);
    int realmGet$orderValue();
    String realmGet$name();
    void realmSet$startTime(Long startTime);
    void realmSet$orderValue(int orderValue);
    void realmSet$endTime(Long endTime);
    RealmList realmGet$sources();
    void realmSet$sources(RealmList sources);
    RealmList realmGet$pageList();
    void realmSet$pageList(RealmList pageList);
    void realmSet$countValue(int countValue);
    int realmGet$countValue();
    String realmGet$explanation();
    void realmSet$explanation(String explanation);
}

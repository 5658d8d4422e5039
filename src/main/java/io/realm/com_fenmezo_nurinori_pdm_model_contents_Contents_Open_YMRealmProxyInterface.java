package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxyInterface {
    void realmSet$label(String label);
    long realmGet$timestamp();
    String realmGet$label();
    String realmGet$note();
    int realmGet$count();
    void realmSet$note(String note);
    void realmSet$count(int count);
    void realmSet$timestamp(long timestamp);
    int realmGet$version();
    void realmSet$version(int version);
}

package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_Open_YMRealmProxyInterface {
    void V2(String label);
    long a();
    String l();
    String m();
    int q();
    void r(String note);
    void s(int count);
    void y(long timestamp);
    int realmGet$version();
    void realmSet$version(int version);
}

package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxyInterface {
    void realmSet$sequence(int sequence);
    int realmGet$sequence();
    void realmSet$subject(String subject);
    void realmSet$name(String name);
    String realmGet$name();
    String realmGet$detail();
    String realmGet$memo();
    int realmGet$step();
    void realmSet$memo(String memo);
    void realmSet$detail(String detail);
    void realmSet$step(int step);
    String realmGet$intro();
    void realmSet$intro(String intro);
    int realmGet$levelValue();
    void realmSet$levelValue(int levelValue);
    String realmGet$subject();
    int realmGet$month();
    void realmSet$month(int month);
}

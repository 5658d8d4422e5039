package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxyInterface {
    void realmSet$thumbnail(String thumbnail);
    String realmGet$price();
    void realmSet$code(String code);
    String realmGet$url();
    void realmSet$price(String price);
    String realmGet$code();
    String realmGet$category();
    void realmSet$url(String url);
    void realmSet$name(String name);
    int realmGet$orderValue();
    String realmGet$name();
    void realmSet$orderValue(int orderValue);
    String realmGet$note();
    void realmSet$category(String category);
    void realmSet$brand(String brand);
    void realmSet$note(String note);
    String realmGet$thumbnail();
    String realmGet$brand();
}

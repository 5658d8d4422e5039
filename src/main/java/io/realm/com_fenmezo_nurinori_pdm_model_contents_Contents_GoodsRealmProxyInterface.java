package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_GoodsRealmProxyInterface {
    void B4(String thumbnail);
    String G2();
    void J0(String code);
    String P();
    void T2(String price);
    String V3();
    String X();
    void Y(String url);
    void c(String name);
    int d();
    String e();
    void g(int orderValue);
    String i0();
    void k0(String category);
    void n3(String brand);
    void o0(String note);
    String v1();
    String v2();
}

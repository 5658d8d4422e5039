package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_HanSooRealmProxyInterface {
    void V4(String subtitle);
    Long a();
    Long b();
    void c(String name);
    int d();
    String e();
    void f(Long startTime);
    void g(int orderValue);
    void h(Long endTime);
    String k();
    void o(int countValue);
    int p();
    String p1();
    void x(String descriptionText);
}

package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_OXPangRealmProxyInterface {
    void C4(RealmList answers);
    RealmList S1();
    Long a();
    Long b();
    void c(String name);
    int d();
    String e();
    void f(Long startTime);
    void g(int orderValue);
    void h(Long endTime);
    RealmList i();
    void j(RealmList sources);
    RealmList l();
    void n(RealmList pageList);
    void o(int countValue);
    int p();
    String t();
    void u(String explanation);
}

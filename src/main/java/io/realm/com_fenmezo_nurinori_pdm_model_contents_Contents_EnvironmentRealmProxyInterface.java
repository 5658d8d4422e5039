package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_EnvironmentRealmProxyInterface {
    String B();
    void C(String summary);
    void Q(String pathValue);
    Long a();
    Long b();
    void c(String name);
    int d();
    String e();
    void f(Long startTime);
    void g(int orderValue);
    void h(Long endTime);
    String k();
    RealmList l();
    String l0();
    String m();
    void n(RealmList pageList);
    int q0();
    void r(String image);
    int v();
    void v0(int rank);
    void w(int levelValue);
    void x(String descriptionText);
}

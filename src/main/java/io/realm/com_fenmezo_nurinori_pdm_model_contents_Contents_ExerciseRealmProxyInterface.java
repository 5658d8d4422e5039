package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_ExerciseRealmProxyInterface {
    void H(String author);
    void I(String subtitle);
    String J();
    String M();
    Long a();
    Long b();
    void c(String name);
    int d();
    String e();
    void f(Long startTime);
    void g(int orderValue);
    void h(Long endTime);
    RealmList i();
    void j(RealmList pageList);
    String k();
    void o(int countValue);
    int p();
    void x(String descriptionText);
}

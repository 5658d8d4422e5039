package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_NuriProcessRealmProxyInterface {
    void L(int sequence);
    int O();
    void W(String subject);
    void c(String name);
    String e();
    String j0();
    String m();
    int q();
    void r(String memo);
    void r0(String detail);
    void s(int step);
    String t();
    void u(String intro);
    int v();
    void w(int levelValue);
    String w0();
    int realmGet$month();
    void realmSet$month(int month);
}

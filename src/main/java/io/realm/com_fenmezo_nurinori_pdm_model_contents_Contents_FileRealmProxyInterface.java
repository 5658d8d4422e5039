package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm_model_contents_Contents_FileRealmProxyInterface {
    String D3();
    void M0(RealmList attachments);
    void N0(Long createdTime);
    void Q4(String note);
    RealmList R1();
    Long W1();
    Long Z();
    Long a();
    void a5(Long updatedTime);
    Long b();
    String b3();
    void b4(String fileUrl);
    void c(String name);
    int d();
    String e();
    void e5(String imagePath);
    void f(Long startTime);
    void g(int orderValue);
    void h(Long endTime);
    RealmList h2();
    void j1(RealmList items);
    String u3();
    String u4();
    void x2(String fileType);
}

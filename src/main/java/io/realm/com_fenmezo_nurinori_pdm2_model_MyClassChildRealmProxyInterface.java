package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm2_model_MyClassChildRealmProxyInterface {
    String o2();
    void I0(String memo);
    int z();
    void A(int sequence);
    long a();
    void y(long regDate);
    String t0();
    void V(String name);
    int q();
    void s(int order);
    String O3();
    void l3(String nickname);
    String c4();
    void a1(String childKey);
    String W2();
    void s1(String helperYn);
    String G1();
    void I1(String presenterYn);
    String m5();
    void M3(String phone);
    String t1();
    void F3(String photo);
    String Z2();
    void A1(String note);
    RealmList X3();
    void t4(RealmList classes);
    String r4();
    void P0(String birthday);
    long b();
    void N(long updatedAt);
}

package io.realm;
// Realm proxy accessors of the model that implements this (the model's own glue), as it overrides them.

public interface com_fenmezo_nurinori_pdm2_model_AttendanceRealmProxyInterface {
    int realmGet$date();
    void realmSet$date(int date);
    int realmGet$year();
    void realmSet$year(int year);
    int realmGet$month();
    void realmSet$month(int month);
}

package com.fenmezo.nurinori.pdm.model.common;

import io.realm.RealmObject;

/**
 * The signed-in account as stored in the default Realm (MyClassModule). The fields follow the
 * "User" schema of Migration; DBHelper.saveUser fills them from the login reply's
 * UserInfomation, each through the accessor named below.
 */
public class User extends RealmObject {
    /*
     * 로그인 아이디 (token)
     */
    private String id;

    /*
     * 사용 시작일 yyyyMMdd (nickname)
     */
    private String use_start;

    /*
     * 사용 종료일 yyyyMMdd (phone)
     */
    private String use_end;

    /*
     * 회원 번호 (age)
     */
    private int pkid;

    /*
     * 사용 연령 (address)
     */
    private String useAge;

    /*
     * 상품명 (email)
     */
    private String product_nm;

    /*
     * 기관 번호 (level)
     */
    private int si_pkid;

    /*
     * 기관명 (city)
     */
    private String i_name;

    /*
     * 기관 구분 (country)
     */
    private String i_gubun;

    /*
     * 사용 정보 (street)
     */
    private String use_info;

    /*
     * 기기 uuid (memo)
     */
    private String uuid;

    private int row_count;

    /*
     * 자동 로그인 (active)
     */
    private boolean auto_login;

    /*
     * 저장 시각 (timestamp); the newest row is the current user
     */
    private long regdate;

    public User() {
    }

    public String getToken() {
        return id;
    }

    public void setToken(String token) {
        this.id = token;
    }

    public String getNickname() {
        return use_start;
    }

    public void setNickname(String nickname) {
        this.use_start = nickname;
    }

    public String getPhone() {
        return use_end;
    }

    public void setPhone(String phone) {
        this.use_end = phone;
    }

    public int getAge() {
        return pkid;
    }

    public void setAge(int age) {
        this.pkid = age;
    }

    public String getAddress() {
        return useAge;
    }

    public void setAddress(String address) {
        this.useAge = address;
    }

    public void setEmail(String email) {
        this.product_nm = email;
    }

    public void setLevel(int level) {
        this.si_pkid = level;
    }

    public String getCity() {
        return i_name;
    }

    public void setCity(String city) {
        this.i_name = city;
    }

    public String getCountry() {
        return i_gubun;
    }

    public void setCountry(String country) {
        this.i_gubun = country;
    }

    public void setStreet(String street) {
        this.use_info = street;
    }

    public void setMemo(String memo) {
        this.uuid = memo;
    }

    public void setActive(boolean active) {
        this.auto_login = active;
    }

    public void setTimestamp(long timestamp) {
        this.regdate = timestamp;
    }
}

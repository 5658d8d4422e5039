package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;

/**
 * The row fields every listed content model stores (story, song, sound, safety, PangPang, OX
 * Pang and the education programs), so that ContentsDBManager fills and reads them alike.
 */
public interface IContentsItem {
    int getPkid();
    void setPkid(int pkid);
    String getTitle();
    void updateName(String title);
    int getOrder();
    void updateOrderValue(int order);
    String getCateCode();
    void setCateCode(String cate_code);
    String getCateCode2();
    void setCateCode2(String cate_code2);
    String getCateCode3();
    void setCateCode3(String cate_code3);
    String getLifeCode();
    void setLifeCode(String life_code);
    String getRecommandYn();
    void setRecommandYn(String recommand_yn);
    int getActivityPkid();
    void setActivityPkid(int activity_pkid);
    int getContentsPkid();
    void setContentsPkid(int contents_pkid);
    RealmList<RealmString> getAgeCode();
    void setAgeCode(RealmList<RealmString> age_code);
}

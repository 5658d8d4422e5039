/*
 * Reads and writes User rows in the default Realm through one shared instance. getInstance builds
 * that instance on its first call, and the constructor opens the default Realm at that moment, so
 * the Realm belongs to the thread that made the first call. findUser returns the User with the
 * largest regdate. saveUser creates or updates the user from a server response inside one write
 * transaction.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.response.common.UserInfomation;

import io.realm.Realm;
import io.realm.RealmResults;

public class DBHelper {

    private static DBHelper instance;

    Realm realm;

    public static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    public DBHelper() {
        realm = Realm.getDefaultInstance();
    }

    public User findUser() {
        RealmResults results =
                realm.where(User.class).findAll();
        // With no rows there is no user to return, and max would have nothing to compare.
        if (results == null || results.size() == 0) {
            return null;
        }
        // max returns a Number, unboxed here as a Long; when several rows share the top regdate,
        // findFirst picks the first of them.
        long lastRegDate = (Long) realm.where(User.class).max("regdate");
        User result =
                realm.where(User.class).equalTo("regdate", lastRegDate).findFirst();
        return result;
    }

    public void saveUser(UserInfomation response) {

        realm.beginTransaction();
        // The lookup runs inside the transaction, so a missing user can be created in the same
        // write.
        User user = (User) realm.where(User.class).equalTo("id", response.getId()).findFirst();

        long timestamp = System.currentTimeMillis();
        RealmResults results =
                realm.where(User.class).notEqualTo("id", response.getId()).lessThan("regdate", timestamp).findAll();
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                User oldinfo = (User) results.get(i);
                // 기존에 데이터를 매인테넌스 플레깅을 하기위해 시간 빼고
                oldinfo.setTimestamp(timestamp - (1 * 60 * 1000));
                realm.insertOrUpdate(oldinfo);
            }
        }
        if (user == null) {
            user = (User) realm.createObject(User.class);
        }

        user.setToken(response.getId());
        user.setNickname(response.getUse_start());
        user.setPhone(response.getUse_end());

        user.setStreet(response.getUse_info());
        // The user is always saved as inactive, whatever the stored row held before.
        user.setActive(false);
        user.setCountry(response.getI_gubun());
        user.setCity(response.getI_name());

        user.setAge(response.getPkid());
        user.setLevel(response.getSi_pkid());
        user.setEmail(response.getProduct_nm());
        user.setAddress(response.getUseAge());

        user.setMemo(response.getUuid());
        // 변경된 타임스탬프
        user.setTimestamp(timestamp);

        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

}

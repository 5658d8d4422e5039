/*
 * Upgrades the contents Realm database one schema version at a time. Each step matches the current
 * oldVersion and then increments it, so a database at version 1 passes through all three steps in
 * order, while one at version 3 runs only the last. The last step adds columns, creates four
 * tables, deletes stored rows and sets every Contents_Version row's version to 0. Versions other
 * than 1, 2 and 3 match no step and leave the database unchanged.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class ContentsDBMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1) {
            // String columns are nullable, so existing rows start with null here.
            schema.get("Contents_Version")
                    .addField("i_gubun", String.class);
            oldVersion++;
        }

        if(oldVersion == 2) {
            schema.get("Contents_File")
                    .addField("tags", String.class);
            oldVersion++;
        }

        if(oldVersion == 3){
            schema.get("Contents_Exercise")
                    .addField("cate_code2", String.class)
                    .addField("cate_code3", String.class);

            // The age_code lists link to the RealmString table, which must already exist in the
            // schema at this point. Long.class gives nullable date columns, while the int columns
            // are required.
            schema.create("Contents_Nature")
                    .addField("pkid", int.class)
                    .addField("title", String.class)
                    .addRealmListField("age_code", schema.get("RealmString"))
                    .addField("cate_code", String.class)
                    .addField("cate_code2", String.class)
                    .addField("cate_code3", String.class)
                    .addField("contents_pkid", int.class)
                    .addField("regdate", Long.class)
                    .addField("editdate", Long.class);
            schema.create("Contents_English")
                    .addField("pkid", int.class)
                    .addField("title", String.class)
                    .addRealmListField("age_code", schema.get("RealmString"))
                    .addField("cate_code", String.class)
                    .addField("cate_code2", String.class)
                    .addField("cate_code3", String.class)
                    .addField("contents_pkid", int.class)
                    .addField("regdate", Long.class)
                    .addField("editdate", Long.class);
            // Of the four new tables, only Contents_Goods, created next, has a primary key, on
            // pkid.
            schema.create("Contents_Environment")
                    .addField("pkid", int.class)
                    .addField("title", String.class)
                    .addField("cate_code", String.class)
                    .addField("activity_pkid", int.class)
                    .addField("obstacle_yn", String.class)
                    .addField("recommand_yn", String.class)
                    .addField("parent_pkid", int.class)
                    .addRealmListField("life_code", schema.get("RealmString"))
                    .addField("useAge", String.class)
                    .addField("regdate", Long.class)
                    .addField("editdate", Long.class);
            //굿즈
            schema.create("Contents_Goods")
                    .addField("pkid", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("thumb", String.class)
                    .addField("use_yn", String.class)
                    .addField("delete_yn", String.class)
                    .addField("server_path", String.class)
                    .addField("link", String.class)
                    .addField("title", String.class)
                    .addField("start_date", String.class)
                    .addField("end_date", String.class);

            //한수
            realm.where("Contents_HanSoo")
                    .equalTo("cate_code", "00013")
                    .findAll()
                    .deleteAllFromRealm();

            // Every Contents_Edu row is removed, unlike the filtered Contents_HanSoo delete just
            // above.
            realm.where("Contents_Edu")
                    .findAll()
                    .deleteAllFromRealm();

            // 버전 초기화
            for(DynamicRealmObject v : realm.where("Contents_Version").findAll()){
                // Every stored version number becomes 0, whatever it was before.
                v.setLong("version",0);
            }
            // Contents_Story and then Contents_Exercise are emptied completely; the exercise rows
            // are dropped after their new cate_code2 and cate_code3 columns have been added.
            realm.where("Contents_Story")
                    .findAll()
                    .deleteAllFromRealm();
            //체조도.
            realm.where("Contents_Exercise")
                    .findAll()
                    .deleteAllFromRealm();
        }
    }

    /**
     * Any two instances are equal, so configurations that hold different instances of this
     * migration still compare alike.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof ContentsDBMigration);
    }

    @Override
    public int hashCode() {
        // Every instance has the same hash, consistent with equals.
        return ContentsDBMigration.class.hashCode();
    }
}

/*
 * Upgrades the main Realm database from older schema versions by chaining steps. Each step runs
 * only when oldVersion matches and then increments it, so a database at version 1 runs steps 1
 * through 6 in order, and one at version 4 runs steps 4, 5 and 6. Several steps add a field, fill
 * it from an old field in a transform, and only then remove the old field, so existing rows keep
 * their data. Step 6 is the last and does not increment; versions below 1 or above 6 match no
 * step.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import android.content.Context;
import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Migration implements RealmMigration {

    private static final String TAG = Migration.class.getSimpleName();
    private Context context;

    public Migration(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1) {
            // Step 1 adds the WithMonthVersion and WithVersion tables, which step 6 removes again.
            Log.d(TAG,"oldVersiont 1");
            schema.create("WithMonthVersion")
                    .addField("age", int.class)
                    .addField("month", int.class)
                    .addField("version", int.class);
            schema.create("WithVersion")
                    .addField("age", int.class)
                    .addField("version_last", int.class)
                    .addField("version_csv", int.class);
            oldVersion++;
        }

        if (oldVersion == 2) {
            Log.d(TAG,"oldVersiont 2");
            // These two int fields are converted into presenterYN and helperYN and then removed in
            // step 4, so a database starting at version 2 or earlier gains them only briefly.
            schema.get("MyClassChild")
                    .addField("selectOfPresenter", int.class)
                    .addField("selectOfHelper", int.class);

            oldVersion++;
        }

        if (oldVersion == 3) {
            // Step 3 changes nothing but the version, so a database at 3 continues to step 4.
            Log.d(TAG,"oldVersiont 3");
            oldVersion++;
        }

        if (oldVersion == 4) {
            Log.d(TAG,"oldVersiont 4");
            // Each removal is guarded, so a database that never had the table passes through.
            if (schema.contains("WithMusicItemDTO")) {
                schema.remove("WithMusicItemDTO");
            }
            if (schema.contains("WithMusicItemDetailDTO")) {
                schema.remove("WithMusicItemDetailDTO");
            }
            // SelectChild is created first because the lastSelector list on MyClassRoom links to
            // it.
            RealmObjectSchema selectChild = schema.create("SelectChild")
                    .addField("childId", int.class) //int
                    .addField("regdate", long.class) //long
                    .addField("type", String.class) //String
                    ;
            // MyClassRoom
            schema.get("MyClassRoom")
                    .addField("classImage", String.class) //String
                    .addField("regdate", long.class) //long
                    .addField("editdate", long.class) //long
                    .addRealmListField("lastSelector", selectChild)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // This runs for each existing MyClassRoom after lastSelector exists
                            // and before helperPicDay and helperList are removed, so the helper
                            // list can still be read.
                            String dateStr = obj.getString("helperPicDay");
                            if (dateStr != null && !dateStr.isEmpty()) {
                                // A yyyyMMdd string parses to the epoch milliseconds of local
                                // midnight on that day in the device's default time zone.
                                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                Date date = null;
                                long timestamp = 0;
                                try {
                                    date = dateFormat.parse(dateStr);
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeZone(TimeZone.getDefault());
                                    c.setTime(date);
                                    timestamp = c.getTime().getTime();
                                } catch (ParseException e) {
                                }
                                // A string that fails to parse leaves timestamp at 0, and the room
                                // gets no SelectChild rows.
                                if (timestamp > 0) {
                                    // helper data
                                    RealmList<DynamicRealmObject> helperList = obj.getList("helperList");
                                    RealmList<DynamicRealmObject> lastSelectList = obj.getList("lastSelector");
                                    // Each helper child becomes one SelectChild with its id, the
                                    // parsed date and type "H", appended to lastSelector; an empty
                                    // helperList adds nothing.
                                    for (DynamicRealmObject childInfo : helperList) {
                                        int id = childInfo.getInt("id");
                                        DynamicRealmObject selectChild = realm.createObject("SelectChild");
                                        selectChild.setInt("childId", id);
                                        selectChild.setLong("regdate", timestamp);
                                        selectChild.setString("type", "H");
                                        lastSelectList.add(selectChild);
                                    }
                                }
                            }
                        }
                    })
                    .removeField("helperPicDay")
                    .removeField("helperList")
            ;
            // MyClassChild
            schema.get("MyClassChild")
                    .addField("childImage", String.class) //String
                    .addField("regdate", long.class) //long
                    .addField("editdate", long.class) //long
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // A missing or unparseable registerDate leaves regdate at the new
                            // field's default of 0.
                            String dateStr = obj.getString("registerDate");
                            if (dateStr == null) return;
                            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            Date date = null;
                            try {
                                date = dateFormat.parse(dateStr);
                                Calendar c = Calendar.getInstance();
                                c.setTimeZone(TimeZone.getDefault());
                                c.setTime(date);
                                obj.setLong("regdate", c.getTime().getTime());
                            } catch (ParseException e) {
                            }
                        }
                    })
                    .addField("presenterYN", String.class) //String
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // A positive count becomes "Y" and zero or a negative count becomes
                            // "N": selectOfPresenter 2 gives "Y", and 0 gives "N".
                            int findValue = obj.getInt("selectOfPresenter");
                            obj.setString("presenterYN", (findValue > 0 ? "Y" : "N"));
                        }
                    })
                    .removeField("selectOfPresenter")
                    .addField("helperYN", String.class) //String
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // The helper flag follows the same rule, and this transform also runs
                            // before its source field is removed.
                            int findValue = obj.getInt("selectOfHelper");
                            obj.setString("helperYN", (findValue > 0 ? "Y" : "N"));
                        }
                    })
                    .removeField("selectOfHelper")
            ;
            oldVersion++;
        }

        // Step 5 creates the User table and gives every existing child a fixed year and the gender
        // "N".
        if (oldVersion == 5) {
            //User table schema
            schema.create("User")
                    .addField("id", String.class)
                    .addField("use_start", String.class)
                    .addField("use_end", String.class)
                    .addField("pkid", int.class)
                    .addField("useAge", String.class)
                    .addField("product_nm", String.class)
                    .addField("si_pkid", int.class)
                    .addField("i_name", String.class)
                    .addField("i_gubun", String.class)
                    .addField("use_info", String.class)
                    .addField("uuid", String.class)
                    .addField("row_count", int.class)
                    .addField("auto_login", boolean.class)
                    .addField("regdate", long.class);

            // MyClassChild
            schema.get("MyClassChild")
                    .addField("year", int.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // Every existing child gets the same fixed year, regardless of its
                            // registerDate.
                            obj.setInt("year", 2019);
                        }
                    })
                    .addField("gender", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setString("gender", "N");
                        }
                    })
            ;
            oldVersion++;
        }

        if (oldVersion == 6) {
            // Removal is guarded, so a database without the step 1 tables passes through.
            if(schema.contains("WithMonthVersion")) {
                schema.remove("WithMonthVersion");
            }
            if(schema.contains("WithVersion")) {
                schema.remove("WithVersion");
            }

            // Creation is guarded too, so a database that already has a scrap table keeps it
            // unchanged; both scrap tables use id as the primary key.
            if(!schema.contains("MyScrap_Folder")) {
                schema.create("MyScrap_Folder")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("user_id", String.class)
                        .addField("use_age", String.class)
                        .addField("default_yn", String.class)
                        .addField("contents_type", int.class)
                        .addField("folder_name", String.class)
                        .addField("folder_key", int.class)
                        .addField("date_reg", long.class)
                        .addField("date_sync", long.class)
                        .addField("date_delete", long.class);
            }
            if(!schema.contains("MyScrap_Contents")) {
                schema.create("MyScrap_Contents")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("contents_type", int.class)
                        .addField("folder_id", int.class)
                        .addField("contents_id", int.class)
                        .addField("date_reg", long.class)
                        .addField("date_move", long.class)
                        .addField("date_sync", long.class)
                        .addField("date_delete", long.class);
            }

        }
    }

    @Override
    public boolean equals(Object o) {
        // Any two Migration instances are equal whatever context they hold, so configurations
        // built with different instances still compare alike.
        return (o instanceof Migration);
    }

    @Override
    public int hashCode() {
        // Every instance has the same hash, consistent with equals.
        return Migration.class.hashCode();
    }
}

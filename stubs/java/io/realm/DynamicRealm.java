// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
// Handed only to RealmMigration, which the in-process store never runs (it never has an older file),
// so it holds a schema, and queries by class name find nothing.
package io.realm;

import java.util.ArrayList;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(null, DynamicRealmObject.class, ArrayList::new);
    }

    public DynamicRealmObject createObject(String className) {
        return new DynamicRealmObject(className);
    }
}

// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
// An object of a migration's DynamicRealm: field values by name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {
    private final String className;
    private final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject(String className) {
        this.className = className;
    }

    public String getString(String fieldName) {
        return (String) values.get(fieldName);
    }

    public int getInt(String fieldName) {
        Object v = values.get(fieldName);
        return v == null ? 0 : ((Number) v).intValue();
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return (RealmList<DynamicRealmObject>) values.computeIfAbsent(fieldName, k -> new RealmList<DynamicRealmObject>());
    }

    public void setString(String fieldName, String value) {
        values.put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        values.put(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        values.put(fieldName, value);
    }
}

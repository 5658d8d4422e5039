// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
// The file form of a store, for Realm.writeCopyTo and for opening a configuration whose file
// exists: Java serialization of each class's rows as field maps, links as (class, row) refs.
package io.realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmFile {
    private static final class Ref implements Serializable {
        final String type;
        final int row;

        Ref(String type, int row) {
            this.type = type;
            this.row = row;
        }
    }

    private RealmFile() {
    }

    static void write(Map<Class<?>, List<RealmObject>> tables, File file) throws IOException {
        Map<RealmObject, Integer> rowOf = new IdentityHashMap<>();
        for (List<RealmObject> rows : tables.values()) for (int i = 0; i < rows.size(); i++) rowOf.put(rows.get(i), i);
        LinkedHashMap<String, ArrayList<HashMap<String, Object>>> out = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> t : tables.entrySet()) {
            RealmStore.Meta m = RealmStore.meta(t.getKey());
            ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
            for (RealmObject o : t.getValue()) {
                HashMap<String, Object> values = new HashMap<>();
                for (Field f : m.fields.values()) {
                    if (!m.stored(f)) continue;
                    Object v = RealmStore.get(f, o);
                    if (v instanceof List) {
                        ArrayList<Object> list = new ArrayList<>();
                        for (Object e : (List<?>) v) list.add(encode(e, rowOf));
                        v = list;
                    }
                    values.put(f.getName(), encode(v, rowOf));
                }
                rows.add(values);
            }
            out.put(t.getKey().getName(), rows);
        }
        try (ObjectOutputStream s = new ObjectOutputStream(new FileOutputStream(file))) {
            s.writeObject(out);
        }
    }

    private static Object encode(Object v, Map<RealmObject, Integer> rowOf) {
        return v instanceof RealmObject ? new Ref(v.getClass().getName(), rowOf.get(v)) : v;
    }

    /** The objects in the file, not yet stored, by class. */
    @SuppressWarnings("unchecked")
    static Map<Class<?>, List<RealmObject>> read(File file) throws IOException, ClassNotFoundException {
        Map<String, List<Map<String, Object>>> in;
        try (ObjectInputStream s = new ObjectInputStream(new FileInputStream(file))) {
            in = (Map<String, List<Map<String, Object>>>) s.readObject();
        }
        Map<String, List<RealmObject>> byName = new HashMap<>();
        Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, Object>>> t : in.entrySet()) {
            Class<?> c = Class.forName(t.getKey(), false, RealmFile.class.getClassLoader());
            List<RealmObject> rows = new ArrayList<>();
            for (int i = 0; i < t.getValue().size(); i++) rows.add((RealmObject) RealmStore.newInstance(c));
            byName.put(t.getKey(), rows);
            tables.put(c, rows);
        }
        for (Map.Entry<String, List<Map<String, Object>>> t : in.entrySet()) {
            List<RealmObject> rows = byName.get(t.getKey());
            RealmStore.Meta m = RealmStore.meta(rows.isEmpty() ? Object.class : rows.get(0).getClass());
            for (int i = 0; i < rows.size(); i++) {
                for (Map.Entry<String, Object> v : t.getValue().get(i).entrySet()) {
                    Field f = m.fields.get(v.getKey());
                    // Fields stored in the file that the class no longer declares are skipped, and
                    // declared fields missing from the file keep the values the no-argument
                    // constructor gave them; Realm would instead require a migration when the
                    // file's schema differs from the model classes.
                    if (f == null) continue;
                    Object value = decode(v.getValue(), byName);
                    if (value instanceof List) {
                        RealmList<Object> list = new RealmList<>();
                        for (Object e : (List<?>) value) list.add(decode(e, byName));
                        value = list;
                    }
                    RealmStore.set(f, rows.get(i), value);
                }
            }
        }
        return tables;
    }

    private static Object decode(Object v, Map<String, List<RealmObject>> byName) {
        return v instanceof Ref ? byName.get(((Ref) v).type).get(((Ref) v).row) : v;
    }
}

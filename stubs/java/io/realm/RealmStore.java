// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
// The objects of one configuration, kept in memory for the process: tables per class, a
// primary-key index, copies in and out, deletes that also drop links to the deleted objects,
// and field values by (dotted) field name for queries, read from the models' declared fields.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Meta> METAS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    /** Raised by every change and commit, so results know when to run their query again. */
    volatile int version;
    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();

    private static final class Table {
        final List<RealmObject> rows = new ArrayList<>();
        final Map<Object, RealmObject> byKey = new HashMap<>();
    }

    /** Persisted fields of a model class: its declared fields up to RealmObject, but static, transient and @Ignore ones. */
    static final class Meta {
        final Map<String, Field> fields = new LinkedHashMap<>();
        final List<Field> links = new ArrayList<>();
        Field primaryKey;

        Meta(Class<?> c) {
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)
                            || fields.containsKey(f.getName())) continue;
                    f.setAccessible(true);
                    fields.put(f.getName(), f);
                    if (f.isAnnotationPresent(PrimaryKey.class)) primaryKey = f;
                    if (RealmObject.class.isAssignableFrom(f.getType()) || List.class.isAssignableFrom(f.getType())) links.add(f);
                }
            }
        }

        Field field(String name, Class<?> c) {
            Field f = fields.get(name);
            if (f == null) throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + c.getSimpleName());
            return f;
        }

        /** Fields copied in and out; backlink (RealmResults) fields are computed, not stored. */
        boolean stored(Field f) { return f.getType() != RealmResults.class; }
    }

    /**
     * The store of a configuration, by its file's path (the app's files folder once Realm.init ran);
     * when that file exists and is new to the store or was replaced, the objects are read from it.
     */
    static RealmStore of(String name, File file) {
        synchronized (STORES) {
            String key = file == null ? name : file.getAbsolutePath();
            RealmStore s = STORES.get(key);
            if (s == null) STORES.put(key, s = new RealmStore());
            // The file is read only when it exists, has changed since the last load and no write
            // transaction is open. Commits never reach the file here; only writeCopyTo writes one.
            // Realm, by contrast, keeps every committed transaction in its file.
            if (file != null && file.isFile() && !s.writeLock.isLocked()) s.load(file);
            return s;
        }
    }

    private String fileStamp;

    private static String stamp(File file) {
        return file.lastModified() + ":" + file.length();
    }

    private synchronized void load(File file) {
        if (stamp(file).equals(fileStamp)) return;
        Map<Class<?>, List<RealmObject>> read;
        try {
            read = RealmFile.read(file);
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Cannot read realm file " + file + ": " + e, e);
        }
        for (Table t : tables.values()) for (RealmObject o : t.rows) o.removed = true;
        tables.clear();
        for (List<RealmObject> rows : read.values()) for (RealmObject o : rows) add(o);
        fileStamp = stamp(file);
    }

    synchronized void writeCopyTo(File file) throws IOException {
        Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, Table> t : tables.entrySet()) copy.put(t.getKey(), t.getValue().rows);
        RealmFile.write(copy, file);
    }

    static Meta meta(Class<?> c) {
        synchronized (METAS) {
            Meta m = METAS.get(c);
            if (m == null) METAS.put(c, m = new Meta(c));
            return m;
        }
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object o, Object v) {
        try {
            f.set(o, coerce(v, f.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object coerce(Object v, Class<?> t) {
        if (!(v instanceof Number)) return v;
        Number n = (Number) v;
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        return v;
    }

    static Object key(Object v) {
        return v instanceof Number && !(v instanceof Double || v instanceof Float) ? (Object) ((Number) v).longValue() : v;
    }

    static <E> E newInstance(Class<E> c) {
        try {
            java.lang.reflect.Constructor<E> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + c.getName() + ": " + e, e);
        }
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> c) {
        Table t = tables.get(c);
        return t == null ? new ArrayList<>() : new ArrayList<>((List<E>) t.rows);
    }

    synchronized RealmObject find(Class<?> c, Object pkValue) {
        Table t = tables.get(c);
        return t == null ? null : t.byKey.get(key(pkValue));
    }

    /** Stores a new object (its persisted RealmLists made non-null and managed). */
    synchronized void add(RealmObject o) {
        Meta m = meta(o.getClass());
        bindLists(o, m);
        Table t = tables.get(o.getClass());
        if (t == null) tables.put(o.getClass(), t = new Table());
        t.rows.add(o);
        if (m.primaryKey != null) t.byKey.put(key(get(m.primaryKey, o)), o);
        o.store = this;
        o.removed = false;
        version++;
    }

    private void bindLists(RealmObject o, Meta m) {
        for (Field f : m.links) {
            if (f.getType() == RealmList.class && get(f, o) == null) set(f, o, new RealmList<>());
            if (get(f, o) instanceof RealmList) ((RealmList<?>) get(f, o)).store = this;
        }
    }

    /** copyToRealm / copyToRealmOrUpdate / insert(OrUpdate): a managed copy, linked objects included. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyIn(E src, boolean update, Map<RealmObject, RealmObject> done) {
        if (src == null) return null;
        if (src.store == this && !src.removed) return src;
        RealmObject target = done.get(src);
        if (target != null) return (E) target;
        Meta m = meta(src.getClass());
        if (m.primaryKey != null) {
            Object pk = get(m.primaryKey, src);
            target = find(src.getClass(), pk);
            if (target != null && !update) throw new IllegalArgumentException("Primary key value already exists: " + pk);
        }
        boolean fresh = target == null;
        if (fresh) target = newInstance(src.getClass());
        done.put(src, target);
        for (Field f : m.fields.values()) {
            if (!m.stored(f)) continue;
            Object v = get(f, src);
            if (v instanceof RealmObject) {
                v = copyIn((RealmObject) v, update, done);
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) v) list.add(e instanceof RealmObject ? copyIn((RealmObject) e, update, done) : e);
                v = list;
            }
            set(f, target, v);
        }
        if (fresh) add(target);
        else bindLists(target, m);
        return (E) target;
    }

    /** copyFromRealm: a detached copy, linked objects included. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copyOut(E src, Map<RealmObject, RealmObject> done) {
        if (src == null) return null;
        RealmObject target = done.get(src);
        if (target != null) return (E) target;
        Meta m = meta(src.getClass());
        target = newInstance(src.getClass());
        done.put(src, target);
        for (Field f : m.fields.values()) {
            if (!m.stored(f)) continue;
            Object v = get(f, src);
            if (v instanceof RealmObject) {
                v = copyOut((RealmObject) v, done);
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) v) list.add(e instanceof RealmObject ? copyOut((RealmObject) e, done) : e);
                v = list;
            }
            set(f, target, v);
        }
        return (E) target;
    }

    /** Deletes the objects; links to them become null and lists drop them. */
    synchronized void delete(Collection<? extends RealmObject> objects) {
        checkWrite();
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject o : objects) if (o != null && o.store == this && !o.removed) gone.add(o);
        if (gone.isEmpty()) return;
        version++;
        for (RealmObject o : gone) {
            Table t = tables.get(o.getClass());
            Field pk = meta(o.getClass()).primaryKey;
            if (pk != null) t.byKey.remove(key(get(pk, o)));
            o.removed = true;
        }
        for (Table t : tables.values()) {
            t.rows.removeIf(gone::contains);
            for (RealmObject r : t.rows) {
                for (Field f : meta(r.getClass()).links) {
                    Object v = get(f, r);
                    if (v instanceof RealmList) ((RealmList<?>) v).removeIf(gone::contains);
                    else if (v != null && gone.contains(v)) set(f, r, null);
                }
            }
        }
    }

    synchronized void deleteAll() {
        List<RealmObject> all = new ArrayList<>();
        for (Table t : tables.values()) all.addAll(t.rows);
        delete(all);
    }

    /** Values at a dotted field path; lists (and backlinks) along the way give one value per element. */
    static void collect(RealmStore store, Object o, String[] path, int i, List<Object> out) {
        if (i == path.length) {
            out.add(o);
        } else if (o instanceof Collection) {
            for (Object e : new ArrayList<>((Collection<?>) o)) collect(store, e, path, i, out);
        } else if (o != null) {
            Field f = meta(o.getClass()).field(path[i], o.getClass());
            Object v = f.getType() != RealmResults.class ? get(f, o) : store != null ? store.backlinks(f, o) : null;
            collect(store, v, path, i + 1, out);
        }
    }

    private List<RealmObject> backlinks(Field f, Object o) {
        List<RealmObject> owners = new ArrayList<>();
        LinkingObjects l = f.getAnnotation(LinkingObjects.class);
        Class<?> ownerClass = elementClass(f);
        if (l == null || ownerClass == null) return owners;
        Field link = meta(ownerClass).field(l.value(), ownerClass);
        for (Object owner : rows(ownerClass)) {
            Object v = get(link, owner);
            if (v == o || (v instanceof List && ((List<?>) v).stream().anyMatch(e -> e == o))) owners.add((RealmObject) owner);
        }
        return owners;
    }

    static Class<?> elementClass(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof Class) return (Class<?>) a;
        }
        return null;
    }

    /** Checks a (dotted) field name against the model classes, as far as their types tell. */
    static void checkPath(Class<?> c, String path) {
        for (String name : path.split("\\.")) {
            if (c == null || !RealmObject.class.isAssignableFrom(c) || c == DynamicRealmObject.class) return;
            Field f = meta(c).field(name, c);
            c = List.class.isAssignableFrom(f.getType()) ? elementClass(f) : f.getType();
        }
    }
}

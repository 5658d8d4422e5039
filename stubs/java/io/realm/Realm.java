// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/** A handle on the in-process store of one configuration (stores are kept by file name for the process). */
public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;
    /** The app's files folder (from init), where a configuration's file is looked for. */
    private static File directory;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean closed;

    /**
     * This class never checks the calling thread, whereas Realm throws IllegalStateException when
     * an instance is used from a thread other than the one that opened it.
     */
    private Realm(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        this.configuration = configuration;
        File dir;
        synchronized (Realm.class) {
            dir = directory;
        }
        this.store = RealmStore.of(configuration.getRealmFileName(), dir == null ? null : new File(dir, configuration.getRealmFileName()));
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        directory = context.getFilesDir();
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c;
        synchronized (Realm.class) {
            c = defaultConfiguration;
        }
        if (c == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        // A new handle is made on every call, unlike Realm, which hands back the thread's cached,
        // reference-counted instance for the same configuration.
        return new Realm(c);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.writeLock.lock();
    }

    public void commitTransaction() {
        checkOpen();
        store.checkWrite();
        synchronized (store) {
            store.version++;
        }
        store.writeLock.unlock();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkClass(clazz);
        return new RealmQuery<>(store, clazz, () -> store.rows(clazz));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkClass(clazz);
        store.checkWrite();
        if (RealmStore.meta(clazz).primaryKey != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E o = RealmStore.newInstance(clazz);
        store.add(o);
        return o;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkClass(clazz);
        store.checkWrite();
        java.lang.reflect.Field pk = RealmStore.meta(clazz).primaryKey;
        if (pk == null) throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no primary key.");
        synchronized (store) {
            if (store.find(clazz, primaryKeyValue) != null) throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            E o = RealmStore.newInstance(clazz);
            RealmStore.set(pk, o, primaryKeyValue);
            store.add(o);
            return o;
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return copyIn(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (RealmStore.meta(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copyIn(object, true);
    }

    public void insertOrUpdate(RealmObject object) {
        copyIn(object, true);
    }

    private <E extends RealmObject> E copyIn(E object, boolean update) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        checkClass(object.getClass());
        store.checkWrite();
        return store.copyIn(object, update, new IdentityHashMap<>());
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null || object.store == null || object.removed) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return RealmStore.copyOut(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E o : objects) copies.add(RealmStore.copyOut(o, done));
        return copies;
    }

    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    public void writeCopyTo(File destination) {
        checkOpen();
        if (destination.exists()) throw new IllegalArgumentException("The destination file already exists: " + destination);
        try {
            store.writeCopyTo(destination);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot write " + destination + ": " + e, e);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only this handle is marked closed: there is no reference count and nothing native to
        // release.
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkClass(Class<?> clazz) {
        checkOpen();
        configuration.checkSchema(clazz);
    }
}

// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
package io.realm;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/** A list field of a model (of model objects or plain values); once its owner is stored, objects added to it are stored too. */
public class RealmList<E> extends ArrayList<E> {
    transient RealmStore store;

    public RealmList() {
    }

    @Override
    public boolean add(E object) {
        return super.add(managed(object));
    }

    @Override
    public void add(int location, E object) {
        super.add(location, managed(object));
    }

    @Override
    public E set(int location, E object) {
        return super.set(location, managed(object));
    }

    @SuppressWarnings("unchecked")
    private E managed(E object) {
        if (store == null || !(object instanceof RealmObject)) return object;
        store.checkWrite();
        return (E) store.copyIn((RealmObject) object, true, new IdentityHashMap<>());
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(store, null, () -> RealmQuery.sorted(store, new ArrayList<>(this), fieldName, sortOrder));
    }
}

// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/**
 * The objects a query found, as a read-only list. Like Realm's it stays live: after a change to
 * its store (an add, a delete or a committed transaction) the query runs again on next use.
 * Iteration runs over a snapshot, so deleting while looping is safe.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final RealmStore store;
    private final Class<?> clazz;
    private final Supplier<List<E>> query;
    private List<E> items;
    private int seen;

    RealmResults(RealmStore store, Class<?> clazz, Supplier<List<E>> query) {
        this.store = store;
        this.clazz = clazz;
        this.query = query;
    }

    List<E> snapshot() {
        return new ArrayList<>(items());
    }

    private List<E> items() {
        int version = store == null ? 0 : store.version;
        if (items == null || seen != version) {
            items = query.get();
            seen = version;
        }
        return items;
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(snapshot()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, clazz, this::snapshot);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.checkPath(clazz, fieldName);
        return new RealmResults<>(store, clazz, () -> RealmQuery.sorted(store, snapshot(), fieldName, sortOrder));
    }

    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(0);
    }

    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        deleteObjects(snapshot());
        return true;
    }

    public void deleteFromRealm(int location) {
        deleteObjects(Collections.singletonList(get(location)));
    }

    @SuppressWarnings("unchecked")
    private void deleteObjects(List<E> objects) {
        if (store != null) store.delete((List<? extends RealmObject>) objects);
    }
}

// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
package io.realm;

import java.util.Collections;

/** Base of the models; a managed object is the stored instance itself. */
public abstract class RealmObject {
    transient RealmStore store;
    transient boolean removed;

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (removed) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        store.delete(Collections.singletonList(this));
    }
}

// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
// The stand-in makes no proxy subclasses, so no model object is ever a RealmObjectProxy.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

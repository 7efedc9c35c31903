// Stand-in for Realm's io.realm.internal.RealmObjectProxy (the interface of generated managed proxies).
// The in-memory store keeps plain model instances, so no class implements it here; User only
// tests for it and calls realm$injectObjectContext().
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

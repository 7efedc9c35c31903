// Stand-in for Realm's io.realm.RealmObject (Realm's native library cannot load on a JVM).
// Model classes extend it; the in-memory store (see Realm) keeps instances of them.
package io.realm;

public abstract class RealmObject {
}

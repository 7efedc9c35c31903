// Stand-in for Realm's io.realm.Realm (Realm's native library cannot load on a JVM).
// An in-memory object store: every instance from getDefaultInstance() shares one process-wide
// store (RealmStore) whose data survives close(). copyToRealmOrUpdate keeps a copy keyed by the
// model's @PrimaryKey field.
package io.realm;

import android.content.Context;

import java.util.List;

public class Realm {
    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return new Realm(RealmStore.INSTANCE);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Empty: writes in this stub need no transaction, whereas Realm throws IllegalStateException
     * on a write made outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.copyOrUpdate(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.clear(clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    // ---- used by RealmQuery and RealmResults ----

    RealmStore store() {
        return store;
    }

    boolean removeRows(Class<?> clazz, List<? extends RealmObject> rows) {
        return store.remove(clazz, rows);
    }
}

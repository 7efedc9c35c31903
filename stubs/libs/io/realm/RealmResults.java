// Stand-in for Realm's io.realm.RealmResults (Realm's native library cannot load on a JVM).
// The objects a RealmQuery matched, as a read-only List. Like the real results it stays live:
// after objects are added or removed, or a write transaction is committed, it re-runs its
// query on the next access.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final Field sortField;
    private List<E> rows;
    private long seenVersion;

    RealmResults(Realm realm, RealmQuery<E> query, Field sortField) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        refresh();
    }

    private void refresh() {
        seenVersion = realm.store().version();
        rows = query.evaluate(sortField);
    }

    private List<E> rows() {
        if (realm.store().version() != seenVersion) {
            refresh();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Deletes every object in these results from the store. */
    public boolean deleteAllFromRealm() {
        List<E> current = rows();
        if (current.isEmpty()) {
            return false;
        }
        boolean removed = realm.removeRows(query.modelClass(), current);
        refresh();
        return removed;
    }
}

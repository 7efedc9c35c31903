// Stand-in for Realm's io.realm.RealmQuery (Realm's native library cannot load on a JVM).
// Equality conditions on model fields, looked up by field name through reflection and matched
// against the objects in the in-memory store; all conditions must hold (AND).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<Condition>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, Kind.STRING);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, Kind.INTEGER);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, Kind.INTEGER);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return add(fieldName, value, Kind.DOUBLE);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value, Kind.BOOLEAN);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, this, null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return new RealmResults<E>(realm, this, RealmStore.field(clazz, fieldName));
    }

    /**
     * Returns the store's own instance, so setting its fields changes stored data at once with no
     * transaction, while Realm returns a managed object whose setters throw IllegalStateException
     * outside a write transaction.
     */
    public E findFirst() {
        List<E> rows = evaluate(null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate(null).size();
    }

    /** Runs the query against the store now; sortField may be null. */
    @SuppressWarnings("unchecked")
    List<E> evaluate(final Field sortField) {
        List<E> out = new ArrayList<E>();
        // The calling thread and whether the Realm was closed are not checked before the shared
        // store is read, whereas Realm throws IllegalStateException for a query from another
        // thread or on a closed instance.
        for (RealmObject row : realm.store().snapshot(clazz)) {
            boolean match = true;
            for (Condition c : conditions) {
                if (!c.matches(row)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                out.add((E) row);
            }
        }
        if (sortField != null) {
            Collections.sort(out, new Comparator<E>() {
                @Override
                @SuppressWarnings({"rawtypes"})
                public int compare(E a, E b) {
                    Comparable va = (Comparable) RealmStore.read(sortField, a);
                    Comparable vb = (Comparable) RealmStore.read(sortField, b);
                    if (va == null) {
                        return vb == null ? 0 : -1;
                    }
                    if (vb == null) {
                        return 1;
                    }
                    return va.compareTo(vb);
                }
            });
        }
        return out;
    }

    Class<E> modelClass() {
        return clazz;
    }

    private RealmQuery<E> add(String fieldName, Object value, Kind kind) {
        conditions.add(new Condition(RealmStore.field(clazz, fieldName), value, kind));
        return this;
    }

    private enum Kind {
        STRING, INTEGER, DOUBLE, BOOLEAN
    }

    private static final class Condition {
        final Field field;
        final Object value;
        final Kind kind;

        Condition(Field field, Object value, Kind kind) {
            this.field = field;
            this.value = value;
            this.kind = kind;
        }

        boolean matches(Object row) {
            Object actual = RealmStore.read(field, row);
            if (value == null || actual == null) {
                return value == null && actual == null;
            }
            switch (kind) {
                case INTEGER:
                    return ((Number) actual).longValue() == ((Number) value).longValue();
                case DOUBLE:
                    return Double.compare(((Number) actual).doubleValue(), ((Number) value).doubleValue()) == 0;
                default:
                    return actual.equals(value);
            }
        }
    }
}

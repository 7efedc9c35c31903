// Part of the stand-in for Realm (io.realm): the process-wide in-memory object store that every
// Realm instance from Realm.getDefaultInstance() reads and writes. Not a Realm API itself.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {
    static final RealmStore INSTANCE = new RealmStore();

    /** One table per model class, rows kept in insertion order. */
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<Class<?>, List<RealmObject>>();
    /** Bumped on every write so live results know to re-run their query. */
    private long version;

    private RealmStore() {
    }

    synchronized long version() {
        return version;
    }

    // ---- reads ----

    synchronized List<RealmObject> snapshot(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<RealmObject>(table);
    }

    // ---- writes ----

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyOrUpdate(E object) {
        // No write transaction is needed here, unlike Realm's copyToRealmOrUpdate, which throws
        // IllegalStateException outside one; the returned object is the stored copy itself, so
        // later field changes reach the store directly.
        Class<?> clazz = object.getClass();
        List<RealmObject> table = table(clazz);
        for (RealmObject row : table) {
            if (row == object) {
                return object; // already stored
            }
        }
        Field key = primaryKey(clazz);
        Object keyValue = read(key, object);
        for (RealmObject row : table) {
            Object rowKey = read(key, row);
            if (rowKey == null ? keyValue == null : rowKey.equals(keyValue)) {
                copyFields(object, row);
                version++;
                return (E) row;
            }
        }
        RealmObject copy = newInstance(clazz);
        copyFields(object, copy);
        table.add(copy);
        version++;
        return (E) copy;
    }

    /**
     * Deletes need no open write transaction here either, while Realm throws IllegalStateException
     * for them outside one.
     */
    synchronized boolean remove(Class<?> clazz, List<? extends RealmObject> rows) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            return false;
        }
        boolean removed = false;
        for (RealmObject row : rows) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == row) {
                    table.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        version++;
        return removed;
    }

    synchronized void clear(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            table.clear();
        }
        version++;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<RealmObject>();
            tables.put(clazz, table);
        }
        return table;
    }

    // ---- reflection helpers ----

    /** The instance fields of a model class, from the class itself up to (not including) RealmObject. */
    static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : persistedFields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : persistedFields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        for (Field f : persistedFields(from.getClass())) {
            try {
                f.set(to, f.get(from));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a model class with a non-public no-argument constructor through,
            // while Realm requires a public one.
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Class " + clazz.getName()
                    + " must have a public constructor with no arguments", e);
        }
    }
}

/*
 * Each getInstance call makes a new Realm over the shared store, and close marks only that
 * instance closed, whereas Realm keeps one reference-counted instance per thread.
 */
package io.realm;

// Stands in for Realm Java's io.realm.Realm (its native library runs only on Android): an in-memory
// store per configuration name, shared by every instance in the process.

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Queries hand back the stored objects themselves; copyFromRealm gives detached copies. Writes go
 * through a transaction, as in Realm. Fields are read and written directly, by their names.
 */
public class Realm implements Closeable {

    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static Realm getDefaultInstance() {
        return getInstance(new RealmConfiguration.Builder().build());
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        return new Realm(stores.computeIfAbsent(configuration.getRealmFileName(), name -> new HashMap<>()));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A nested begin is allowed here, whereas Realm throws when a write transaction is already
     * open.
     */
    public void beginTransaction() {
        checkOpen();
        inTransaction = true;
    }

    /**
     * A commit with no open transaction passes here, whereas Realm throws.
     */
    public void commitTransaction() {
        checkOpen();
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /**
     * Stores a copy of the object, or, when a stored object has the same primary key, writes the
     * object's values into that one. Linked objects are stored the same way.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        return (E) store((RealmObject) object);
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /**
     * Any object is copied here, even one that was never stored, and there is no open check,
     * whereas Realm throws for unmanaged or invalid objects.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return (E) detach((RealmObject) realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public void deleteAll() {
        checkWrite();
        for (List<RealmObject> rows : store.values()) {
            for (RealmObject row : rows) {
                row.rows = null;
            }
            rows.clear();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    List<RealmObject> rows(Class<?> clazz) {
        return store.computeIfAbsent(clazz, type -> new ArrayList<>());
    }

    private RealmObject store(RealmObject object) {
        List<RealmObject> rows = rows(object.getClass());
        if (object.rows == rows) {
            return object;
        }
        RealmObject row = null;
        // A model with no primary key always gets a new row here, whereas Realm's
        // copyToRealmOrUpdate throws for such a class.
        Field key = primaryKey(object.getClass());
        for (int i = 0; key != null && row == null && i < rows.size(); i++) {
            if (Objects.equals(read(key, rows.get(i)), read(key, object))) {
                row = rows.get(i);
            }
        }
        if (row == null) {
            row = newInstance(object.getClass());
            row.rows = rows;
            rows.add(row);
        }
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            write(field, row, value instanceof RealmObject ? store((RealmObject) value) : value);
        }
        return row;
    }

    private static RealmObject detach(RealmObject object) {
        RealmObject copy = newInstance(object.getClass());
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            write(field, copy, value instanceof RealmObject ? detach((RealmObject) value) : value);
        }
        return copy;
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            return (RealmObject) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The stored fields of a model: its own and its superclasses' below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

package io.realm;

// Stands in for Realm Java's io.realm.RealmQuery (Realm's native library runs only on Android).

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Conditions on field names or link paths such as "parentList.idRoom". A name that the class does
 * not hold fails as in Realm, with IllegalArgumentException.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /**
     * Null values come first in ascending order, last in descending order.
     */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        value(null, clazz, fieldName);
        sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        // This is a snapshot, unlike Realm's results, which follow later writes.
        RealmResults<E> results = new RealmResults<>(realm);
        for (RealmObject row : realm.rows(clazz)) {
            boolean matches = true;
            for (int i = 0; matches && i < fieldNames.size(); i++) {
                matches = Objects.equals(value(row, clazz, fieldNames.get(i)), values.get(i));
            }
            if (matches) {
                results.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<E> order = Comparator.comparing(row -> (Comparable) value(row, clazz, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            results.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        value(null, clazz, fieldName);
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * Follows the path from the object; with a null object it only checks that the path exists.
     */
    private static Object value(Object object, Class<?> type, String path) {
        for (String name : path.split("\\.")) {
            Field field = null;
            for (Field candidate : Realm.fields(type)) {
                if (candidate.getName().equals(name)) {
                    field = candidate;
                }
            }
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
            }
            type = field.getType();
            object = object == null ? null : Realm.read(field, object);
        }
        return object;
    }
}

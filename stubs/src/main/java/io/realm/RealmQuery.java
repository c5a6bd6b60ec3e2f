package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Realm's io.realm.RealmQuery: equality conditions on a model's fields, all of which
 * must hold, and an ascending sort on one field (nulls first), over the objects of one class.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Map.Entry<Field, Object>> conditions = new ArrayList<>();
    private Field sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new AbstractMap.SimpleEntry<>(Realm.field(clazz, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new AbstractMap.SimpleEntry<>(Realm.field(clazz, fieldName), value));
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = Realm.field(clazz, fieldName);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : realm.table(clazz)) {
            boolean match = true;
            for (Map.Entry<Field, Object> condition : conditions) {
                match &= Objects.equals(Realm.get(condition.getKey(), object), condition.getValue());
            }
            if (match) {
                matches.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            matches.sort((a, b) -> {
                Comparable<Object> x = (Comparable<Object>) Realm.get(sortField, a);
                Object y = Realm.get(sortField, b);
                return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            });
        }
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        RealmResults<E> matches = findAll();
        return matches.isEmpty() ? null : matches.get(0);
    }
}

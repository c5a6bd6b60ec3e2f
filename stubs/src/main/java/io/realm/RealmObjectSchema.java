package io.realm;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Stand-in for Realm's io.realm.RealmObjectSchema: adds fields to one class of a store. A new field
 * is recorded with its type, and every stored row of the class gets its default: the primitive's
 * zero or false, null, or an empty list. A field the class has already is left as it is.
 */
public class RealmObjectSchema {

    private final Realm.Store store;
    private final String className;

    RealmObjectSchema(Realm.Store store, String className) {
        this.store = store;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (store.schema(className).putIfAbsent(fieldName, fieldType.getSimpleName()) == null) {
            Object initial = fieldType.isPrimitive() ? Array.get(Array.newInstance(fieldType, 1), 0) : null;
            store.rows(className).forEach(row -> row.putIfAbsent(fieldName, initial));
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        if (store.schema(className).putIfAbsent(fieldName, "RealmList<" + objectSchema.className + ">") == null) {
            store.rows(className).forEach(row -> row.putIfAbsent(fieldName, new ArrayList<>()));
        }
        return this;
    }
}

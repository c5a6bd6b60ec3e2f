package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmSchema: the classes of a store, by name. A real Realm file has
 * a table for every model class from the start; the stand-in's file has one once something is
 * stored in it. So here every class name reads as a table (empty until used): get never returns
 * null, and create gives the class that exists already.
 */
public class RealmSchema {

    private final Realm.Store store;

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    public RealmObjectSchema create(String className) {
        return get(className);
    }

    public RealmObjectSchema get(String className) {
        store.schema(className);
        return new RealmObjectSchema(store, className);
    }
}

package io.realm;

/**
 * Stand-in for Realm's io.realm.DynamicRealm: what a RealmMigration gets, the store being opened,
 * reached through its schema by class and field names.
 */
public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(Realm.Store store) {
        schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}

package io.realm;

import java.util.HashMap;

/**
 * Stand-in for Realm's io.realm.RealmObject, the base of the app's model classes. Their
 * non-static, non-transient fields are what the stand-in Realm stores. An object is managed once
 * a Realm has created, copied or read it; until then it is a plain object.
 */
public abstract class RealmObject {

    /** The Realm that manages this object, or null. Transient, so JSON readers and the store skip it. */
    transient Realm realm;
    /** The stored row behind this object; the Realm writes the fields into it on commit. */
    transient HashMap<String, Object> row;

    /**
     * Removes this managed object from its Realm. Like Realm's own, it must run inside a write
     * transaction, and the object is no longer managed afterwards.
     */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm, or it was deleted already.");
        }
        realm.remove(this);
    }
}

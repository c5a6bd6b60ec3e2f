package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's io.realm.RealmList: the list type of a model's to-many field. The stand-in
 * Realm stores its elements with the object that holds the list.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}

package io.realm.exceptions;

/**
 * Stand-in for Realm's io.realm.exceptions.RealmException (the Realm library cannot load on the
 * JVM): what the stand-in Realm throws when a store cannot be opened, read or written.
 */
public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}

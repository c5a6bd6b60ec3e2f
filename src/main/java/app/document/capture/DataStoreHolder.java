/*
 * Holds one DataStore, created eagerly so store starts non-null.
 */
package app.document.capture;

public class DataStoreHolder {
    public DataStore store = new DataStore();
}

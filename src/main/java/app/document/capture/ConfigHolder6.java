/*
 * Wraps one DataStoreHolder reference in a public field for sharing.
 */
package app.document.capture;

public class ConfigHolder6 {
    public DataStoreHolder dataStore;

    public ConfigHolder6(DataStoreHolder dataStore) {
        this.dataStore = dataStore;
    }
}

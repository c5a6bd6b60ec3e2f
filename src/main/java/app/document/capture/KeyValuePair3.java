/*
 * Immutable pair of two strings, a key and its value.
 */
package app.document.capture;

public class KeyValuePair3 {

    public final String key;
    public final String value;

    public KeyValuePair3(String key, String value) {
        this.key = key;
        this.value = value;
    }

}

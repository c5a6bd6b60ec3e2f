/*
 * Holds a mutable pair of strings, a key and a value.
 */
package app.document.capture;

public class NameValuePair {
    public String key;
    public String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

/*
 * TextPair subclass that adds nothing; it only forwards key and value to the parent constructor.
 */
package app.document.capture;

public class KeyValuePair extends TextPair {

    public KeyValuePair(String key, String value) {
        super(key, value);
    }
}

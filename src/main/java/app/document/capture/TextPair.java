/*
 * An immutable pair of strings, a key and a value, both fixed at construction and neither checked
 * for null.
 */
package app.document.capture;

public class TextPair {

    public final String key;
    public final String value;

    public TextPair(String key, String value){
        this.key = key;
        this.value = value;
    }
}

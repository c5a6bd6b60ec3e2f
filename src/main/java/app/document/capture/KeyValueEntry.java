package app.document.capture;

/**
 * My Number card chip contents as RecordParser reads them: four texts and the face photo.
 */
public class KeyValueEntry {
    public final String key;
    public final String value;
    public final String alias;
    public final String tag;
    public final byte[] raw;

    public KeyValueEntry(String key, String value, String alias, String tag, byte[] raw) {
        this.key = key;
        this.value = value;
        this.alias = alias;
        this.tag = tag;
        this.raw = raw;
    }
}

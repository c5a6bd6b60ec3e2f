package app.document.capture;

/**
 * Immutable pair of strings, used as query parameters by FaceApiClient.
 */
public class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

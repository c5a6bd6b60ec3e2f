package app.document.capture;

/**
 * Chip data read outside the SDK and handed in for verification. fromDevice tells whether it was
 * read on this device.
 */
public class ChipRecord {
    public final String id;
    public final String key;
    public final Object data;
    public final boolean fromDevice;

    public ChipRecord(String id, String key, Object data, boolean fromDevice) {
        this.id = id;
        this.key = key;
        this.data = data;
        this.fromDevice = fromDevice;
    }

    /**
     * A field list is valid when it is present, not empty and holds no null entry.
     */
    public static boolean isValidField(Object[] values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }
}

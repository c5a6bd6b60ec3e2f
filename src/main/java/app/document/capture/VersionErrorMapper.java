/*
 * Turns an error item named 5022 into VERSION_MISMATCH. A null item, a null name or any other name
 * gives null.
 */
package app.document.capture;

public class VersionErrorMapper {
    public static ErrorType mapVersionError(NamedValue errorItem) {
        if (errorItem == null) {
            return null;
        }
        return errorItem.name != null && errorItem.name.equals("5022") ? ErrorType.VERSION_MISMATCH : null;
    }
}

/*
 * Immutable holder that pairs a ScanSettings with a NamedValue, both fixed once by the
 * constructor.
 */
package app.document.capture;

public class ActionHolder {
    public final ScanSettings settings;
    public final NamedValue namedValue;

    public ActionHolder(ScanSettings settings, NamedValue namedValue, int requestCode, String message) {

        this.settings = settings;
        this.namedValue = namedValue;
    }
}

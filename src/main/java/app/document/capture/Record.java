/*
 * Immutable value holding scan settings, a named value, an integer index and a label, all in final
 * fields set once by the constructor.
 */
package app.document.capture;

public class Record {
    public final int index;
    public final String label;
    public final ScanSettings settings;
    public final NamedValue namedValue;

    public Record(ScanSettings scanSettings, NamedValue namedValue, int index, String label) {
        this.settings = scanSettings;
        this.namedValue = namedValue;
        this.index = index;
        this.label = label;
    }
}

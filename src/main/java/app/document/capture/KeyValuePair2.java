/*
 * Mutable pair holding a Callback and a ChipDelegate2 in public fields.
 */
package app.document.capture;

public class KeyValuePair2 {
    public Callback first;
    public ChipDelegate2 second;

    public KeyValuePair2(Callback first, ChipDelegate2 second) {
        this.first = first;
        this.second = second;
    }
}

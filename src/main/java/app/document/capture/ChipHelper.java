/*
 * Holds no state; its constructor accepts a Placeholder and does nothing with it.
 */
package app.document.capture;

public class ChipHelper {
    public ChipHelper(Placeholder placeholder) {
    }
}

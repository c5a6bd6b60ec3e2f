/*
 * Callbacks from PinEntryView: a submitted PIN, and each key press.
 */
package app.pin.ui;

public interface PinListener {
    void onPinSubmitted(String pin);
    void onKeyPressed();
}

/*
 * Single-method interface for an action that runs when perform is called.
 */
package app.document.capture;

public interface ChipStep {
    void perform();
}

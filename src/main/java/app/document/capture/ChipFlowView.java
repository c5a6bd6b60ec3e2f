/*
 * Navigation contract for a chip flow screen, with one forward and one back move.
 */
package app.document.capture;

public interface ChipFlowView {
    void goNext();

    void goBack();
}

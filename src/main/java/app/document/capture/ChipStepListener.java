/*
 * Empty interface; implementing it adds no methods.
 */
package app.document.capture;

public interface ChipStepListener {
}

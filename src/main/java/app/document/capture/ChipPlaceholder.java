/*
 * Holds no fields or methods, so its instances carry no state.
 */
package app.document.capture;

public class ChipPlaceholder {
}

/*
 * Holds a single mutable static Object reference, and nothing here assigns it.
 */
package app.document.capture;

public class CardReaderHolder {
    public static Object serviceRef;
}

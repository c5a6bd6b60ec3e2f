/*
 * Mutable holder for one Callback, stored in cardReader and null until assigned.
 */
package app.document.capture;

public class CardReaderHolder2 {

    public Callback cardReader;
}

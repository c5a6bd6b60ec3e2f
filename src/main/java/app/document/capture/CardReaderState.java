/*
 * Holds the card reader state object, which starts as a fresh CardReaderHolder2.
 */
package app.document.capture;

public class CardReaderState {
    public CardReaderHolder2 holder = new CardReaderHolder2();
}

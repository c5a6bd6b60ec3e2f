package app.document.capture;

/**
 * A card reader the chip steps read through; ResidenceCardReader reads a residence card.
 */
public interface CardReader {
}

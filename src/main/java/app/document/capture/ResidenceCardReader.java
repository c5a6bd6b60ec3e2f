/*
 * Contract for reading a residence card from a request: one call either returns the card data or
 * fails with one of four checked exceptions.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.CardAccessException;
import asia.liquidinc.ekyc.repackage.CardCommunicationException;
import asia.liquidinc.ekyc.repackage.CardDataException;
import asia.liquidinc.ekyc.repackage.PayloadException;

/**
 * Reads a residence card over a CardReader.
 */
public interface ResidenceCardReader extends CardReader {
    ResidenceCardData read(CardReadRequest request) throws PayloadException, CardAccessException, CardCommunicationException, CardDataException;
}

package app.document.capture;

import asia.liquidinc.ekyc.repackage.SerializationException;

/**
 * Writes the card data of a JPKI request as the JSON text that RemoteVerifier encrypts. Written
 * from RemoteVerifier's call; no implementation is in the tree.
 */
public interface Serializer {
    String serialize(ResidenceCardHelperResult request) throws SerializationException;
}

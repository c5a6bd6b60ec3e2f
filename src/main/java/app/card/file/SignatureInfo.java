/*
 * Type handed to CardData at construction and returned by getSignatureInfo.
 */
package app.card.file;

public class SignatureInfo {

    public SignatureInfo(byte[] signature, byte[] info) {

    }
}

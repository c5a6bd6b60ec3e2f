/*
 * Type taken by the CardResponse constructor next to the session key and IV.
 */
package app.card.response;

public class Credential {

    public Credential(byte[] unused1, byte[] unused2, byte[] unused3) {
    }
}

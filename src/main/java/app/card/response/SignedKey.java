/*
 * Pairs a public key with its signature; the constructor takes the public key first. Both getters
 * treat a zero-length array like null, so callers see a single missing-value case.
 */
package app.card.response;

public class SignedKey {
    public byte[] signature;
    public byte[] publicKey;

    public SignedKey(byte[] publicKey, byte[] signature) {
        this.publicKey = publicKey;
        this.signature = signature;
    }

    public byte[] getSignature() {
        return (this.signature == null) ? null :
                ((this.signature.length != 0) ? this.signature : null);
    }

    public byte[] getPublicKey() {
        return (this.publicKey == null) ? null :
                ((this.publicKey.length != 0) ? this.publicKey : null);
    }
}

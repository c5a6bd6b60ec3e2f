/*
 * Holds a key's modulus and exponent byte arrays, which CardData reads for Base64 and
 * formatted-text output. Both getters return the stored arrays as they are.
 */
package app.card.file;

public class KeyInfo2 {
    public byte[] modulus;
    public byte[] exponent;

    public KeyInfo2(byte[] modulus, byte[] data1, byte[] data2, byte[] data3, byte[] exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public byte[] getModulus() {
        return (this.modulus == null) ? null : this.modulus;
    }
    public byte[] getExponent() {
        return (this.exponent == null) ? null : this.exponent;
    }
}

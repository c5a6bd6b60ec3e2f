/*
 * Splits one record's bytes into a one-byte tag, rendered as hex, and the payload that follows it.
 */
package app.card.file;

import app.apdu.codec.ApduCodec;

public class TlvRecord {
    public byte[] data;

    public TlvRecord(byte[] data) {
        this.data = data;
    }

    public byte[] getPayload() {
        if (data != null) {
            // Skips byte 0, which getTag reads, and copies from offset 1; for a 5-byte record the
            // arguments are 1 and 4.
            return ApduCodec.copyRange(this.data, 1, this.data.length - 1);
        } else {
            return null;
        }
    }
    public String getTag() {
        if (data != null) {
            // Only byte 0 is read, so the tag here is a single byte.
            byte[] aOne = ApduCodec.copyRange(this.data, 0, 1);
            return ApduCodec.toHexString(aOne);
        } else {
            return null;
        }
    }
}

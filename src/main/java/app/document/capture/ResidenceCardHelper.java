/*
 * Provides static helpers for residence card data. One is a guard that rejects two card info types
 * with distinct exceptions; the other builds raw bytes from a hex template and two numbers.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.InvalidCardInfoException;
import asia.liquidinc.ekyc.repackage.UnsupportedCardInfoException;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ResidenceCardHelper {

    /**
     * A single shared instance with an eight-digit year, month and day pattern in the default
     * locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Type 1 throws UnsupportedCardInfoException and type 2 throws InvalidCardInfoException; every
     * other value returns normally.
     */
    public static void throwInvalidType(int type) throws InvalidCardInfoException, UnsupportedCardInfoException {
        if (type == 1) {
            throw new UnsupportedCardInfoException("Invalid residence card info type : " + type);
        } else if (type == 2) {
            throw new InvalidCardInfoException("Invalid residence card info type : " + type);
        }
    }

    // Bytes of a big-endian TIFF header: the first value (decimal string) is written as hex into
    // three tags, the second value into the fourth one.
    public static byte[] buildHeaderBytes(String identifierStr, int version) {
        // identifierStr must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. toHexString gives unpadded lowercase digits, so version 16
        // inserts "10", and the byte count follows the digit counts.
        final String appendStr = String.format(
                "4D4D002A00000008000A0100000400000001000000" +
                        "%s" +
                        "0101000400000001000000" +
                        "%s" +
                        "0102000300000001000100000103000300000001000400000106000300000001000000000111000400000001000000860116000400000001000000" +
                        "%s" +
                        "0117000400000001000000" +
                        "%s" +
                        "011A00050000000100000001011B0005000000010000000100000000"
                , Integer.toHexString(Integer.parseInt(identifierStr))
                , Integer.toHexString(Integer.parseInt(identifierStr))
                , Integer.toHexString(Integer.parseInt(identifierStr))
                , Integer.toHexString(version));
        final int len = appendStr.length() / 2;
        final byte[] data = new byte[len];
        // Each pair of hex characters becomes one byte. For example, the pair "ff" parses to 255,
        // and the cast stores -1.
        for (int i = 0; i < len; i++) {
            data[i] = (byte) Integer.parseInt(
                    appendStr.substring(i * 2, (i + 1) * 2),
                    16);
        }
        return data;
    }

}

/*
 * Reads BER-TLV card data into a map from tag hex text to value bytes. Each parser turns the bytes
 * into a hex string and walks it two characters per byte: tag, then length (short form, or long
 * form with 0x80 plus a count), then value. Parsing stops at an FF FF filler, a tag not in the
 * caller's list, a one-byte tail or a zero long-form count, and keeps what was read so far; a
 * length running past the data throws. getValue instead finds a DER OID and returns the primitive
 * value after it.
 */
package k.a.a.a.tlv;

import java.util.Arrays;
import java.util.HashMap;

import app.apdu.codec.ApduCodec;

public final class TlvParser {
    /**
     * Only the pair 0x5F 0x40 is read as a two-byte tag; other tags with the low five bits set
     * stay one byte. A repeated tag overwrites its earlier value. Example: 11 03 AA BB CC gives
     * {"11": AA BB CC}.
     */
    public static HashMap<String, byte[]> parseTags(byte[] data, String[] tags) {
        String hexString = ApduCodec.toHexString(data);
        HashMap<String, byte[]> hashMap = new HashMap<>();
        int pos = 0;
        while (pos < hexString.length()) {
            int cursor = pos + 2;
            String tag = hexString.substring(pos, cursor);
            // A single byte left means a tag with no length, so the walk stops there.
            if (hexString.length() == cursor) {
                break;
            }
            // When the low five bits are all set, the tag continues into the next byte.
            if ((Integer.parseInt(tag, 16) & 31) == 31) {
                if (tag.equals("FF") && hexString.substring(cursor, cursor + 2).equals("FF")) {
                    break;
                } else if (Integer.parseInt(tag, 16) == 95) {
                    int nextByteEnd = cursor + 2;
                    if (Integer.parseInt(hexString.substring(cursor, nextByteEnd), 16) == 64) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(tag);
                        stringBuilder.append(hexString.substring(cursor, nextByteEnd));
                        tag = stringBuilder.toString();
                        cursor = nextByteEnd;
                    }
                }
            }
            // The first unlisted tag ends the walk, and nothing after it is read, even listed
            // tags.
            if (!Arrays.asList(tags).contains(tag)) {
                break;
            }
            byte[] value;
            int lengthEnd = cursor + 2;
            Byte lengthByte = (byte) Integer.parseInt(hexString.substring(cursor, lengthEnd), 16);
            if ((byte) (lengthByte.byteValue() & 128) == 0) {
                // In short form the byte itself is the length; for example, length 03 puts cursor
                // 6 hex characters past the length field.
                cursor = (Integer.parseInt(hexString.substring(cursor, lengthEnd), 16) * 2) + lengthEnd;
                value = ApduCodec.hexToBytes(hexString.substring(lengthEnd, cursor));
            } else {
                // 長形式: 下位 7 ビットが長さフィールドのバイト数
                lengthByte = (byte) (lengthByte.byteValue() & 127);
                if (lengthByte.byteValue() == (byte) 0) {
                    break;
                }
                // Formatting the count and parsing it back gives its value, 1 to 127. Example: 82
                // 01 00 reads two length bytes, 0x0100 = 256, so the value spans 512 hex
                // characters.
                int valueStart = (Integer.parseInt(String.format("%02X", new Object[]{lengthByte}), 16) * 2) + lengthEnd;
                cursor = (Integer.parseInt(hexString.substring(lengthEnd, valueStart), 16) * 2) + valueStart;
                value = ApduCodec.hexToBytes(hexString.substring(valueStart, cursor));
            }
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(tag);
            stringBuilder2.append(" = ");
            stringBuilder2.append(ApduCodec.toHexString(value));
            hashMap.put(tag, value);
            pos = cursor;
        }
        return hashMap;
    }

    // skipFirst が true のとき、最初に現れたタグは値を読まずにヘッダだけ読み飛ばす
    public static HashMap<String, byte[]> parseTagsSkipping(byte[] data, String[] tags, boolean skipFirst) {
        // Differs from parseTags in two ways. Every tag with the low five bits set, except 0x1F,
        // joins its next byte, so 7F 49 becomes "7F49". skipFirst also steps into the first tag's
        // value. Example with tags {"7F49","86"}: 7F 49 05 86 03 01 02 03 skips the 7F49 header
        // and yields only {"86": 01 02 03}.
        String hexString = ApduCodec.toHexString(data);
        HashMap<String, byte[]> hashMap = new HashMap<>();
        int pos = 0;
        while (pos < hexString.length()) {
            int cursor = pos + 2;
            String tag = hexString.substring(pos, cursor);
            if (hexString.length() == cursor) {
                break;
            }
            if ((Integer.parseInt(tag, 16) & 31) == 31) {
                if (tag.equals("FF") && hexString.substring(cursor, cursor + 2).equals("FF")) {
                    break;
                } else if (!tag.equals("1F")) {
                    int nextByteEnd = cursor + 2;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(tag);
                    stringBuilder.append(hexString.substring(cursor, nextByteEnd));
                    tag = stringBuilder.toString();
                    cursor = nextByteEnd;
                }
            }
            if (!Arrays.asList(tags).contains(tag)) {
                break;
            }
            byte[] value;
            int lengthEnd = cursor + 2;
            Byte lengthByte = (byte) Integer.parseInt(hexString.substring(cursor, lengthEnd), 16);
            if ((byte) (lengthByte.byteValue() & 128) == 0) {
                int valueLength = Integer.parseInt(hexString.substring(cursor, lengthEnd), 16) * 2;
                if (skipFirst) {
                    skipFirst = false;
                    value = null;
                    // Moving only past the length field makes the value bytes parse as the next
                    // TLV, and the skipped tag is not put in the map.
                    pos = lengthEnd;
                } else {
                    pos = valueLength + lengthEnd;
                    value = ApduCodec.hexToBytes(hexString.substring(lengthEnd, pos));
                }
            } else {
                Byte lengthOfLength = (byte) (lengthByte.byteValue() & 127);
                if (lengthOfLength.byteValue() == (byte) 0) {
                    break;
                }
                int lengthDigits = Integer.parseInt(String.format("%02X", new Object[]{lengthOfLength}), 16) * 2;
                if (skipFirst) {
                    // A long-form header is skipped the same way, past the count byte and its
                    // length bytes.
                    pos = lengthEnd + lengthDigits;
                    value = null;
                    skipFirst = false;
                } else {
                    int valueStart = lengthDigits + lengthEnd;
                    pos = (Integer.parseInt(hexString.substring(lengthEnd, valueStart), 16) * 2) + valueStart;
                    value = ApduCodec.hexToBytes(hexString.substring(valueStart, pos));
                }
            }
            if (value != null) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(tag);
                stringBuilder2.append(" = ");
                stringBuilder2.append(ApduCodec.toHexString(value));
                hashMap.put(tag, value);
            }
        }
        return hashMap;
    }

    /**
     * Finds the DER OID whose content bytes are oid (hex text) and returns the contents of the
     * first primitive value after it, stepping into constructed wrappers such as the [0] of an
     * otherName. An absent OID gives an empty array.
     */
    public static byte[] getValue(byte[] data, String oid) {
        String hexString = ApduCodec.toHexString(data);
        // The pattern is the OID tag 06, a one-byte short-form length and the content. OIDs of 128
        // or more content bytes use long form in DER, so they are not matched.
        String pattern = "06" + String.format("%02X", oid.length() / 2) + oid;
        int pos = hexString.indexOf(pattern);
        // A hex match at an odd offset straddles byte boundaries, so the search moves on until a
        // match starts on a byte boundary.
        while (pos != -1 && pos % 2 != 0) {
            pos = hexString.indexOf(pattern, pos + 1);
        }
        if (pos == -1) {
            return new byte[0];
        }
        pos += pattern.length();
        // Tags are read as one byte, and the loop ends with an empty array once fewer than two
        // bytes remain.
        while (pos + 4 <= hexString.length()) {
            int tag = Integer.parseInt(hexString.substring(pos, pos + 2), 16);
            int length = Integer.parseInt(hexString.substring(pos + 2, pos + 4), 16);
            int valueStart = pos + 4;
            if ((length & 128) != 0) {
                int lengthDigits = (length & 127) * 2;
                length = Integer.parseInt(hexString.substring(valueStart, valueStart + lengthDigits), 16);
                valueStart += lengthDigits;
            }
            // Bit 0x20 clear marks a primitive. Example: after the OID, A0 0C 0C 0A … steps into
            // A0, which is constructed, and returns the 10 content bytes of the 0C element.
            if ((tag & 32) == 0) {
                return ApduCodec.hexToBytes(hexString.substring(valueStart, valueStart + length * 2));
            }
            // For a constructed element the walk moves into its contents rather than past them, so
            // the next element read is its first child.
            pos = valueStart;
        }
        return new byte[0];
    }
}

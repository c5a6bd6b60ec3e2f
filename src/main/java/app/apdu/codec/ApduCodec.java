/*
 * Static helpers that turn card response bytes into hex text, decoded strings, JSON-ready values
 * and TLV-encoded byte arrays, and that check PIN input before a card operation. Most marker
 * searches first render the bytes as uppercase hex with toHexString and then scan that text in
 * 4-character steps, so a marker only matches inside one 2-byte word. Record helpers treat each
 * record as a 15-byte header, a body, and a 10-byte trailer. validatePin relies on
 * isInvalidPinLength and isInvalidPinFormat, which hold the per-operation length and character
 * rules. The class keeps no state, so its methods can be called in any order.
 */
package app.apdu.codec;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.card.operation.CardOperation;
import app.card.operation.PinAction;
import app.card.operation.PinNumber;
import app.card.operation.PinType;

/**
 * APDU 応答データ（バイト列・16進文字列・TLV）を扱う静的ヘルパ群。
 */
public final class ApduCodec {

    /**
     * Copies length bytes from offset into a new array and decodes them through toDecodedText;
     * since that array is never null, the result is always the String from decodeEucJp.
     */
    public static String decodeTextRange(byte[] src, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(src, offset, part, 0, length);
        return (String) toDecodedText(part);
    }

    public static boolean containsText(byte[] src, String needle) {
        // Decodes with the platform default charset, so needle is matched against text rather than
        // against hex.
        if (new String(src).contains(needle)) {
            return true;
        }
        return false;
    }

    public static byte[] extractBetween(byte[] src, String start, String end) {
        if (!containsText(src, start)) {
            return null;
        }
        String buf = new String(src);
        // Character positions index the decoded text, and the cut begins one character after the
        // start of start; with single-character markers, "ab[xy]cd" with "[" and "]" yields "xy".
        // end must come after start or substring throws.
        return buf.substring(buf.indexOf(start) + 1, buf.indexOf(end)).getBytes();
    }

    public static byte[] xorBlocks(byte[] a, byte[] b) {
        // Both inputs must hold at least 16 bytes, because only the first 16 are XORed and any
        // extra bytes are ignored.
        final int SECBUFSIZE = 0x10;
        byte[] out = new byte[SECBUFSIZE];
        for (int i = 0; i < SECBUFSIZE; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** {@code src} で求めた位置を使い、{@code rdpBuf} 側から切り出す。 */
    public static byte[] extractBetweenFrom(byte[] src, byte[] rdpBuf, String start, String end) {
        // Presence is checked only in src, so rdpBuf must decode to text at least as long as the
        // positions found there.
        if (!containsText(src, start)) {
            return null;
        }
        String buf = new String(src);
        String RdpResultString = new String(rdpBuf);
        int targetStartPos = buf.indexOf(start);
        int targetEndPos = buf.indexOf(end);
        byte[] value = RdpResultString.substring(targetStartPos + 1, targetEndPos).getBytes();
        return value;
    }

    public static Object toHexValue(Object o) {
        // Maps null to JSONObject.NULL so the value can go into a JSONObject; byte arrays become
        // uppercase hex and other objects pass through unchanged.
        if (o == null) {
            return JSONObject.NULL;
        }
        return o instanceof byte[] ? toHexString((byte[]) o) : o;
    }

    /** 2つのデータをそれぞれ固定長の TLV にし、Base64 をカンマ区切りで返す。 */
    public static String encodeFieldPair(byte[] first, byte[] second) {
        if (first == null) {
            return null;
        }
        if (second == null) {
            return null;
        }
        try {
            // Only the first two entries of TagLists.PAIR_TAGS are used. Each value is cut to its
            // maximum first, and the whole TLV is then fitted to an exact size; for a one-byte tag
            // and a 7000-byte value, 1 + 1 (0x82) + 2 + 7000 = 7004 bytes.
            String[] tags = TagLists.PAIR_TAGS;
            byte[] firstTlv = buildPaddedTlv(tags[0], first, 7000, 7004);
            byte[] secondTlv = buildPaddedTlv(tags[1], second, 3000, 3004);
            return Base64.encodeToString(firstTlv, Base64.NO_WRAP) + "," + Base64.encodeToString(secondTlv, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure while building either TLV, such as a tag that is not valid hex,
            // collapses to null, the same result as a null input.
            return null;
        }
    }

    public static boolean isSupportedDigest(String algorithm) {
        // Names are compared case-sensitively, so "sha-256" is rejected; the four accepted names
        // match those handled by oidToDigestName and digestNameToOid.
        if ("SHA-256".equals(algorithm)) {
            return true;
        }
        if ("SHA-1".equals(algorithm)) {
            return true;
        }
        if ("SHA-384".equals(algorithm)) {
            return true;
        }
        if ("SHA-512".equals(algorithm)) {
            return true;
        }
        return false;
    }

    public static byte[] nullIfAllZero(byte[] data) {
        // Null data throws inside isAllZero. An empty array equals a new zero-length array, so it
        // also comes back as null.
        return isAllZero(data) ? null : data;
    }

    public static byte[] padOrTruncate(byte[] data, int size) {
        // A positive missing value pads at the end; zero or a negative value returns a copy of the
        // first size bytes. For example, {1,2} at size 5 gives {1,2,0,0,0}, and a 5-byte array at
        // size 3 gives its first 3 bytes.
        int missing = size - data.length;
        if (missing > 0) {
            // zeroPadLeft("", missing) gives missing '0' characters, which hexToBytes turns into
            // missing/2 bytes. The buffer from ByteBuffer.allocate is already zero-filled, so the
            // unwritten tail still reads as zeros and the array keeps exactly size bytes.
            byte[] zeros = hexToBytes(zeroPadLeft("", missing));
            ByteBuffer buffer = ByteBuffer.allocate(size);
            buffer.put(data);
            buffer.put(zeros);
            return buffer.array();
        }
        return Arrays.copyOfRange(data, 0, size);
    }

    /**
     * An unknown algorithm gives null here, while digest2 gives an empty array.
     */
    public static byte[] digestBytes(byte[] data, String algorithm) {
        byte[] digest = null;
        try {
            digest = MessageDigest.getInstance(algorithm).digest(data);
            new StringBuilder("messageDigest : ").append(toHexString(digest));
        } catch (NoSuchAlgorithmException e) {}
        return digest;
    }

    /** 16進表現で {@code start} を含む4文字単位の直前までを返す。 */
    public static byte[] stripSegment(byte[] data, String start, String end) {
        String head = "";
        if (data == null) {
            return null;
        }
        // toHexValue yields uppercase hex, so start and end must be given in uppercase to match.
        // For example, data 12 34 FF 01 56 78 with start "FF01" is found at word 1 and returns
        // {0x12,0x34}.
        byte[] hexBytes = toHexValue(data).toString().getBytes();
        if (!containsMarkers(data, start, end)) {
            // When either marker is absent, the input array itself is returned, not a copy.
            return data;
        }
        String hex;
        try {
            hex = new String(hexBytes);
        } catch (Exception e) {
            e.printStackTrace();
            hex = "";
        }
        int cut = 0;
        // Only the first word that contains start decides the cut. If that is word 0, head stays
        // empty and an empty array is returned.
        for (int word = 0; word < hex.length() / 4; word++) {
            int pos = word * 4;
            if (hex.substring(pos, pos + 4).contains(start)) {
                head = hex.substring(0, pos);
                cut = pos;
                break;
            }
        }
        byte[] result = new byte[cut];
        try {
            // The array allocated above is replaced by the decoded head whenever hexToBytes
            // succeeds.
            result = hexToBytes(head);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object toDecodedText(Object o) {
        // Same null handling as toHexValue, but byte arrays are decoded as text through
        // decodeEucJp.
        if (o == null) {
            return JSONObject.NULL;
        }
        return o instanceof byte[] ? decodeEucJp((byte[]) o) : o;
    }

    public static boolean isAllZero(byte[] data) {
        // Compares against a freshly allocated zero array of the same length; null data throws at
        // data.length.
        if (Arrays.equals(data, new byte[data.length])) {
            return true;
        }
        return false;
    }

    public static byte[] hexToBytes(String hex) {
        // Two hex characters make one byte, and an odd trailing character is dropped, so "000"
        // gives one byte. Both cases parse, for example "0A1b" gives {0x0A,0x1B}.
        int size = hex.length() / 2;
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
        }
        return out;
    }

    /** 16進表現で {@code start} と {@code end} の4文字単位に挟まれた部分を返す。 */
    public static byte[] extractSegment(byte[] data, String start, String end) {
        String body = "";
        if (data == null) {
            return null;
        }
        byte[] hexBytes = toHexValue(data).toString().getBytes();
        // Unlike stripSegment, missing markers give null here rather than the input.
        if (!containsMarkers(data, start, end)) {
            return null;
        }
        String hex;
        try {
            hex = new String(hexBytes);
        } catch (Exception e) {
            e.printStackTrace();
            hex = "";
        }
        int endPos = 0;
        int startPos = 0;
        // startPos moves to each word that contains start until a word containing end stops the
        // loop, so the body lies between the last start word and the first end word. For example,
        // hex AAAA1111BBBB2222CCCC with start "1111" and end "2222" sets startPos 4, stops at pos
        // 12, and returns {0xBB,0xBB}.
        for (int word = 0; word < hex.length() / 4; word++) {
            int pos = word * 4;
            String chunk = hex.substring(pos, pos + 4);
            if (chunk.contains(start)) {
                startPos = pos;
            }
            if (chunk.contains(end)) {
                body = hex.substring(startPos + 4, pos);
                endPos = pos;
                break;
            }
        }
        endPos += 4;
        byte[] result = new byte[endPos - startPos];
        try {
            result = hexToBytes(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] concatPadded(byte[] first, byte[] second) {
        if (first == null) {
            return null;
        }
        if (second == null) {
            return null;
        }
        try {
            // Each part is sized exactly, 7000 and 3000 bytes, so the result is always 10000 bytes
            // and the second part starts at offset 7000. Arrays already at their size are used as
            // they are.
            return concatBytes(first.length != 7000 ? padOrTruncate(first, 7000) : first,
                    second.length != 3000 ? padOrTruncate(second, 3000) : second);
        } catch (Exception e) {
            return null;
        }
    }

    /** 末尾のステータスワード 9000 以降を取り除く。 */
    public static String stripStatusWord(String hex) {
        // The last occurrence is used, so any earlier "9000" inside the data stays, and everything
        // from that occurrence onward is dropped, not just the four characters.
        int lastIndexOf = hex.lastIndexOf("9000");
        if (lastIndexOf == -1) {
            return hex;
        }
        return hex.substring(0, lastIndexOf);
    }

    /** 特殊コードを 2222 に置き換え、各バイトの最上位ビットを立てて EUC-JP として復号する。 */
    public static String decodeEucJp(byte[] data) {
        String hex = toHexString(data);
        int length = hex.length();
        int index = 0;
        // Inputs of one byte skip the replacement. Longer inputs are read in whole 2-byte words,
        // and each word listed in FilterTags.tags becomes "2222", the same words that
        // findSpecialIndices reports.
        if (length > 3) {
            String replaced = "";
            for (int pos = 0; pos < hex.length(); pos += 4) {
                String word = hex.substring(pos, pos + 4);
                if (Arrays.asList(FilterTags.tags).contains(word)) {
                    replaced = replaced + "2222";
                } else {
                    replaced = replaced + word;
                }
            }
            hex = replaced;
        }
        int size = hex.length() / 2;
        byte[] chars = new byte[size];
        for (; index < size; index++) {
            // OR-ing 0x80 moves every byte into the high range before EUC-JP decoding; for example
            // 0x30 becomes 0xB0, and a replaced word 2222 becomes A2 A2.
            chars[index] = (byte) (Integer.parseInt(hex.substring(index * 2, (index + 1) * 2), 16) | 0x80);
        }
        // The decoded text is encoded again with the platform default charset and read back as
        // UTF-8.
        return new String(new String(chars, Charset.forName("EUC-JP")).getBytes(), Charset.forName("UTF-8"));
    }

    public static boolean containsMarkers(byte[] data, String start, String end) {
        // Null gives false. Otherwise both markers must each fall inside some word-aligned
        // 4-character chunk of the uppercase hex, and their order is not checked.
        if (data == null) {
            return false;
        }
        boolean hasStart = false;
        String hex = toHexValue(data).toString();
        boolean hasEnd = false;
        for (int word = 0; word < hex.length() / 4; word++) {
            int pos = word * 4;
            String chunk = hex.substring(pos, pos + 4);
            if (chunk.contains(start)) {
                hasStart = true;
            }
            if (chunk.contains(end)) {
                hasEnd = true;
            }
        }
        return hasStart && hasEnd;
    }

    public static boolean isAlphanumeric(String s) {
        if (s != null && !s.isEmpty()) {
            // Only ASCII letters and digits match; null and empty strings give false before the
            // pattern is compiled.
            return Pattern.compile("^[0-9a-zA-Z]+$").matcher(s).matches();
        }
        return false;
    }

    public static boolean isNumeric(String s) {
        // Only ASCII digits 0 to 9 match, and null or empty gives false.
        if (s != null && !s.isEmpty()) {
            return Pattern.compile("^[0-9]+$").matcher(s).matches();
        }
        return false;
    }

    /** PIN を検証し、問題がなければ 0、あればエラーコードを返す。 */
    public static int validatePin(CardOperation operation, PinAction action, PinNumber pinNumber, String pin, String pin2,
            HashMap<PinType, String> pins) {
        try {
            // Result codes: 0 means valid, 12002 a missing PIN, 12007 a wrong length, 12008 a
            // wrong format, 14101 an unsupported action or operation, and 99999 any exception,
            // such as a null action or a null pins map.
            switch (action) {
                case showPinDialog:
                    switch (operation) {
                        case identify:
                        case sign:
                        case getBasicPersonalInfo:
                        case signAndGetBasicPersonalInfo:
                        case getCardPrintInfo:
                        case getMyNumber:
                        case getResidenceCard:
                        case getPromptedPii:
                            // The length check runs before the format check, so a 3-character PIN
                            // with letters for sign reports 12007, not 12008.
                            if (pin != null && !pin.isEmpty()) {
                                if (isInvalidPinLength(operation, pin)) {
                                    return 12007;
                                }
                                if (isInvalidPinFormat(operation, pin)) {
                                    return 12008;
                                }
                                return 0;
                            }
                            return 12002;
                        case getDriverLicense:
                            // A driver licence takes two PINs, so pinNumber selects whether pin or
                            // pin2 is checked.
                            if (pinNumber == PinNumber.PIN1) {
                                if (pin != null && !pin.isEmpty()) {
                                    if (isInvalidPinLength(operation, pin)) {
                                        return 12007;
                                    }
                                    if (isInvalidPinFormat(operation, pin)) {
                                        return 12008;
                                    }
                                    return 0;
                                }
                                return 12002;
                            }
                            if (pin2 != null && !pin2.isEmpty()) {
                                if (isInvalidPinLength(operation, pin2)) {
                                    return 12007;
                                }
                                if (isInvalidPinFormat(operation, pin2)) {
                                    return 12008;
                                }
                                return 0;
                            }
                            return 12002;
                        default:
                            return 14101;
                    }
                case setPin:
                    {
                        // getMyNumber sets nothing below, so it keeps this default. Each case
                        // assigns only when it matches the operation itself, so falling through
                        // never overwrites the type; for example, getCardPrintInfo sets
                        // CARDPRINTINFO at its own case and then passes the others unchanged down
                        // to the break.
                        PinType pinType = PinType.MYNUMBERCARD_MYNUMBER_PIN;
                        // 以下の case は意図的にフォールスルーする
                        switch (operation) {
                            case getCardPrintInfo:
                            case getMyNumber:
                                if (operation == CardOperation.getCardPrintInfo) {
                                    pinType = PinType.MYNUMBERCARD_CARDPRINTINFO_PIN;
                                }
                            case getResidenceCard:
                                if (operation == CardOperation.getResidenceCard) {
                                    pinType = PinType.RESIDENCECARD_PIN;
                                }
                            case identify:
                                if (operation == CardOperation.identify) {
                                    pinType = PinType.MYNUMBERCARD_SIGNER_PIN;
                                }
                            case sign:
                                if (operation == CardOperation.sign) {
                                    pinType = PinType.MYNUMBERCARD_SIGNER_PIN;
                                }
                            case getBasicPersonalInfo:
                                if (operation == CardOperation.getBasicPersonalInfo) {
                                    pinType = PinType.MYNUMBERCARD_SIGNER_PIN;
                                }
                            case signAndGetBasicPersonalInfo:
                                if (operation == CardOperation.signAndGetBasicPersonalInfo) {
                                    pinType = PinType.MYNUMBERCARD_SIGNER_PIN;
                                }
                            case getPromptedPii:
                                if (operation == CardOperation.getPromptedPii) {
                                    pinType = PinType.MYNUMBERCARD_USERCERT_PIN;
                                }
                                break;
                            case getDriverLicense:
                                break;
                            default:
                                return 14101;
                        }
                        // The stored PIN is looked up in pins rather than taken from the
                        // arguments; for a driver licence, pinNumber picks PIN1 or PIN2 and the
                        // chosen pinType is ignored.
                        String storedPin = pins.get(operation == CardOperation.getDriverLicense
                                ? pinNumber == PinNumber.PIN1 ? PinType.DRIVERLICENSE_PIN1
                                : PinType.DRIVERLICENSE_PIN2 : pinType);
                        if (storedPin != null && !storedPin.isEmpty()) {
                            if (isInvalidPinLength(operation, storedPin)) {
                                return 12007;
                            }
                            if (isInvalidPinFormat(operation, storedPin)) {
                                return 12008;
                            }
                            // This break leaves the outer action switch, so a valid stored PIN
                            // reaches return 0.
                            break;
                        }
                        return 12002;
                    }
                default:
                    return 14101;
            }
            return 0;
        } catch (Exception e) {
            return 99999;
        }
    }

    public static Boolean isInvalidPinLength(CardOperation operation, String pin) {
        // Returns TRUE for an invalid PIN. Signer operations accept 6 to 16 characters, card print
        // info exactly 14, my number and residence card 12, and prompted PII and driver licence 4;
        // any other operation passes. For example, "abc123" for sign is 6 long and so returns
        // FALSE.
        Boolean invalid = Boolean.TRUE;
        Boolean valid = Boolean.FALSE;
        switch (operation) {
            case identify:
            case sign:
            case getBasicPersonalInfo:
            case signAndGetBasicPersonalInfo:
                if (pin.length() >= 6 && pin.length() <= 16) {
                    break;
                }
                return invalid;
            case getCardPrintInfo:
                if (pin.length() != 14) {
                    return invalid;
                }
                break;
            case getMyNumber:
            case getResidenceCard:
                if (pin.length() != 12) {
                    return invalid;
                }
                break;
            case getPromptedPii:
                if (pin.length() != 4) {
                    return invalid;
                }
                break;
            case getDriverLicense:
                if (pin.length() != 4) {
                    return invalid;
                }
                break;
            default:
                break;
        }
        invalid = valid;
        return invalid;
    }

    public static Object toBase64Value(Object o) {
        // Byte arrays become unwrapped Base64, null becomes JSONObject.NULL, and any other object
        // is returned unchanged.
        Object str = null;
        if (o == null) {
            str = JSONObject.NULL;
            return str;
        }
        if(o instanceof byte[]) {
            str = Base64.encodeToString((byte[])o, Base64.NO_WRAP);
        } else {
            str = o;
        }
        return str;
    }

    /** 例外の文字列表現から "Exception" までを取り出す。 */
    public static String exceptionName(Exception e) {
        // Nine is the length of "Exception", so the cut ends right after the first occurrence:
        // "java.io.IOException: x" gives "java.io.IOException". If the text lacks the word,
        // indexOf gives -1 and the cut falls at 8 characters.
        return e.toString().substring(0, e.toString().indexOf("Exception") + 9);
    }

    public static String oidToDigestName(String oid) {
        // Any unrecognised OID, including null, maps to SHA-256, so the result is never null.
        boolean equals = "2.16.840.1.101.3.4.2.1".equals(oid);
        String name = "SHA-256";
        if (!equals) {
            if ("1.3.14.3.2.26".equals(oid)) {
                name = "SHA-1";
            } else if ("2.16.840.1.101.3.4.2.2".equals(oid)) {
                name = "SHA-384";
            } else if ("2.16.840.1.101.3.4.2.3".equals(oid)) {
                name = "SHA-512";
            }
        }
        return name;
    }

    public static String zeroPadLeft(String s, int width) {
        // Pads on the left with spaces and then turns every space into '0', including spaces
        // inside s; for example, ("c", 2) gives "0c" and ("12c", 4) gives "012c". A shorter width
        // never truncates.
        return String.format("%" + width + "s", s).replace(" ", "0");
    }

    public static String encodeJsonPair(String first, String second) {
        // Values are inserted into the JSON array text as they are, so "a" and "b" encode the
        // bytes of ["a","b"].
        return Base64.encodeToString(("[\"" + first + "\",\"" + second + "\"]").getBytes(), Base64.NO_WRAP);
    }

    public static String getFieldAt(byte[] data, int index) {
        String hex = toHexString(data);
        // A hex length of 3 or less means fewer than two bytes. Otherwise index counts 2-byte
        // words: {0x12,0x34,0x56,0x78} at index 1 gives "5678".
        if (hex.length() <= 3) {
            return null;
        }
        int pos = index * 4;
        return hex.substring(pos, pos + 4);
    }

    public static List<byte[]> extractBodies(List<byte[]> records) {
        List<byte[]> result = new ArrayList<>();
        // A null record ends the scan and returns what has been collected so far, while an empty
        // record keeps its slot as null so positions stay aligned with the input.
        for (int i = 0; i < records.size(); i++) {
            byte[] record = records.get(i);
            if (record == null) {
                return result;
            }
            if (record.length == 0) {
                result.add(null);
            } else {
                // Drops the 15-byte header and the 10-byte trailer. A 40-byte record yields bytes
                // 15 to 29, and a 25-byte record asks for length 0, which copyRange also resolves
                // to 0 bytes.
                result.add(copyRange(record, 15, record.length - 15 - 10));
            }
        }
        return result;
    }

    public static List<String> extractStrings(List<byte[]> records, int offset, int length) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            byte[] record = records.get(i);
            if (record == null) {
                return result;
            }
            // Empty records become "", and length 0 decodes from offset up to the 10-byte trailer;
            // each slice goes through the EUC-JP decoding.
            result.add(record.length == 0 ? "" : length == 0 ? decodeTextRange(record, offset, record.length - offset - 10) : decodeTextRange(record, offset, length));
        }
        return result;
    }

    /** 特殊コードに一致する4文字単位の位置を返す。なければ null。 */
    public static List<Integer> findSpecialIndices(byte[] data) {
        if (data == null) {
            return null;
        }
        String hex = toHexString(data);
        List<Integer> indexes = new ArrayList<>();
        // Inputs shorter than two bytes give null, the same result as null input or no matches, so
        // callers cannot tell these cases apart.
        if (hex.length() <= 3) {
            return null;
        }
        int index = 0;
        while (true) {
            int pos = index * 4;
            if (pos >= hex.length()) {
                break;
            }
            String word = hex.substring(pos, pos + 4);
            // Indexes count 2-byte words, not bytes or hex characters.
            if (Arrays.asList(FilterTags.tags).contains(word)) {
                indexes.add(Integer.valueOf(index));
            }
            index++;
        }
        if (indexes.size() == 0) {
            return null;
        }
        return indexes;
    }

    /** タグ・長さ・値を連結する。値が128バイト以上なら 0x82 の長形式を使う。 */
    public static byte[] buildTlv(String tag, byte[] value) {
        byte[] tagBytes = hexToBytes(tag);
        // -126 is 0x82, the long-form marker stating that two length bytes follow.
        byte[] longLengthPrefix = {-126};
        int length = value.length;
        String lengthHex = Integer.toHexString(length);
        ByteBuffer buffer;
        // For example, a 300-byte value gives length hex "12c", padded to "012c", so the output is
        // tag, 0x82, 0x01, 0x2C, value. A 5-byte value gives tag, 0x05, value.
        if (length >= 128) {
            byte[] lengthBytes = hexToBytes(zeroPadLeft(lengthHex, 4));
            buffer = ByteBuffer.allocate(tagBytes.length + 1 + lengthBytes.length + length);
            buffer.put(tagBytes);
            buffer.put(longLengthPrefix);
            buffer.put(lengthBytes);
            buffer.put(value);
        } else {
            byte[] lengthBytes = hexToBytes(zeroPadLeft(lengthHex, 2));
            buffer = ByteBuffer.allocate(tagBytes.length + lengthBytes.length + length);
            buffer.put(tagBytes);
            buffer.put(lengthBytes);
            buffer.put(value);
        }
        return buffer.array();
    }

    public static byte[] buildPaddedTlv(String tag, byte[] value, int maxValueLength, int size) {
        // The value is cut to maxValueLength before encoding so that its length field matches the
        // bytes that are kept. The TLV is then zero-padded or truncated to exactly size bytes, the
        // same way padOrTruncate works.
        byte[] tlv = buildTlv(tag, value.length > maxValueLength ? Arrays.copyOfRange(value, 0, maxValueLength) : value);
        int missing = size - tlv.length;
        if (missing > 0) {
            byte[] zeros = hexToBytes(zeroPadLeft("", missing));
            ByteBuffer buffer = ByteBuffer.allocate(size);
            buffer.put(tlv);
            buffer.put(zeros);
            return buffer.array();
        }
        return Arrays.copyOfRange(tlv, 0, size);
    }

    /**
     * The caller picks the length form instead of the value size deciding it; the long form still
     * uses 0x82 and two length bytes.
     */
    public static byte[] buildTlvWithLengthForm(String tag, byte[] value, boolean longForm) {
        byte[] tagBytes = hexToBytes(tag);
        byte[] longLengthPrefix = {-126};
        int length = value.length;
        String lengthHex = Integer.toHexString(length);
        ByteBuffer buffer;
        if (longForm) {
            byte[] lengthBytes = hexToBytes(zeroPadLeft(lengthHex, 4));
            buffer = ByteBuffer.allocate(tagBytes.length + 1 + lengthBytes.length + length);
            buffer.put(tagBytes);
            buffer.put(longLengthPrefix);
            buffer.put(lengthBytes);
        } else {
            byte[] lengthBytes = hexToBytes(zeroPadLeft(lengthHex, 2));
            buffer = ByteBuffer.allocate(tagBytes.length + lengthBytes.length + length);
            buffer.put(tagBytes);
            buffer.put(lengthBytes);
        }
        buffer.put(value);
        return buffer.array();
    }

    public static byte[] buildTlvs(HashMap<String, byte[]> values, String[] tags) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Output follows the order of tags, not the map; each tag needs a non-null value in
        // values, otherwise buildTlv throws on value.length.
        for (String tag : tags) {
            stream.write(buildTlv(tag, values.get(tag)));
        }
        return stream.toByteArray();
    }

    public static byte[] buildTlvsWithLengthForms(HashMap<String, byte[]> values, String[] tags, boolean[] longForms) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // longForms is read in parallel with tags and must be at least as long.
        for (int i = 0; i < tags.length; i++) {
            stream.write(buildTlvWithLengthForm(tags[i], values.get(tags[i]), longForms[i]));
        }
        return stream.toByteArray();
    }

    /** {@code length} が 0 のときは末尾10バイトを除いた残りを切り出す。 */
    public static byte[] copyRange(byte[] record, int offset, int length) {
        if (record == null) {
            return null;
        }
        byte[] part;
        // Example: a 40-byte record with offset 15 copies 40 - 15 - 10 = 15 bytes.
        if (length == 0) {
            part = new byte[record.length - offset - 10];
            System.arraycopy(record, offset, part, 0, record.length - offset - 10);
        } else {
            part = new byte[length];
            System.arraycopy(record, offset, part, 0, length);
        }
        return part;
    }

    public static byte[] digest2(byte[] data, String algorithm) {
        // Starting from an empty array gives the empty result when the algorithm is unknown.
        byte[] digest = new byte[0];
        try {
            digest = MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {}
        return digest;
    }

    public static byte[] removeBetween(byte[] src, String start, String end) {
        if (!containsText(src, start)) {
            return src;
        }
        String buf = new String(src);
        int startPos = buf.indexOf(start);
        int endPos = buf.indexOf(end);
        // Removes from the start of start through the character at the position of end; with
        // single-character markers, "ab[xy]cd" becomes "abcd". Input without start is returned as
        // the same array.
        return (buf.substring(0, startPos) + buf.substring(endPos + 1)).getBytes();
    }

    public static byte[] concatBytes(byte[] first, byte[] second) throws IOException {
        // The concatenated result is a new array; either input being null throws from write.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(first);
        stream.write(second);
        return stream.toByteArray();
    }

    /** {@code src} で求めた位置を使い、{@code target} 側から取り除く。 */
    public static byte[] replaceBetween(byte[] src, byte[] target, String start, String end) {
        if (!containsText(src, start)) {
            // Positions come from src and cuts are applied to target, so target's text must reach
            // those positions; without start, target comes back unchanged.
            return target;
        }
        String buf = new String(src);
        String targetText = new String(target);
        int startPos = buf.indexOf(start);
        int endPos = buf.indexOf(end);
        return (targetText.substring(0, startPos) + targetText.substring(endPos + 1)).getBytes();
    }

    public static Boolean isInvalidPinFormat(CardOperation operation, String pin) {
        // Returns TRUE for an invalid PIN. Signer operations and the residence card take ASCII
        // letters and digits; card print info, my number, prompted PII and driver licence take
        // digits only; any other operation passes.
        Boolean invalid = Boolean.TRUE;
        Boolean valid = Boolean.FALSE;
        switch (operation) {
            case identify:
            case sign:
            case getBasicPersonalInfo:
            case signAndGetBasicPersonalInfo:
            case getResidenceCard:
                if (!isAlphanumeric(pin)) {
                    return invalid;
                }
                break;
            case getCardPrintInfo:
            case getMyNumber:
            case getPromptedPii:
            case getDriverLicense:
                if (!isNumeric(pin)) {
                    return invalid;
                }
                break;
            default:
                break;
        }
        invalid = valid;
        return invalid;
    }

    public static Object toStringValue(Object o) {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof byte[]) {
            // Decodes with the platform default charset, unlike toDecodedText, which goes through
            // EUC-JP.
            return new String((byte[]) o);
        }
        return o;
    }

    public static String digestNameToOid(String algorithm) {
        // The inverse of oidToDigestName for the four supported names; any other name, including
        // null, yields the SHA-256 OID.
        boolean equals = "SHA-256".equals(algorithm);
        String oid = "2.16.840.1.101.3.4.2.1";
        if (!equals) {
            if ("SHA-1".equals(algorithm)) {
                oid = "1.3.14.3.2.26";
            } else if ("SHA-384".equals(algorithm)) {
                oid = "2.16.840.1.101.3.4.2.2";
            } else if ("SHA-512".equals(algorithm)) {
                oid = "2.16.840.1.101.3.4.2.3";
            }
        }
        return oid;
    }

    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        int length = data.length;
        for (int i = 0; i < length; i++) {
            // %02X on a Byte prints negative values as their unsigned form, so {0x0A,(byte)0xFF}
            // gives "0AFF". Every byte adds exactly two uppercase characters.
            builder.append(String.format("%02X", Byte.valueOf(data[i])));
        }
        return builder.toString();
    }

    /** 先頭15バイト（16進30文字）を飛ばした位置から4文字単位で取り出す。 */
    public static String getFieldAtOffset(byte[] data, int index) {
        String hex = toHexString(data);
        // Same under-two-byte check as getFieldAt, although the offset below needs more than 15
        // bytes before a word can be read.
        if (hex.length() <= 3) {
            return null;
        }
        // The 30 hex characters skip the same 15-byte header that extractBodies drops. index counts
        // 2-byte words after it.
        int pos = index * 4 + 30;
        return hex.substring(pos, pos + 4);
    }
}

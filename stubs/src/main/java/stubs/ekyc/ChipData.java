/*
 * ChipData: the eKYC stand-in's reading of an IC upload. The upload's text part is the JSON that
 * app.document.capture.ChipDataEncoder writes from DocumentData (text1..text14, pipPhoto1, ...); the
 * chip files in it are the ones the app's readers (app.mynumber.read) took from the card, as Base64
 * pairs ["file", "hash file"] (ApduCodec.encodeJsonPair). The identity is read from those files, their
 * hashes checked (the hash file starts with the file's SHA-256), and the server's rules applied:
 * an expired card is 5015, a birth date that isn't yyyyMMdd is 5019, a hash that doesn't match is 5020
 * (the codes app.document.capture.ChipErrorMapper knows).
 */
package stubs.ekyc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChipData {
    static final String[] DOCUMENTS = {"my_number_card", "drivers_license", "residence_card"};
    static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;

    private ChipData() {
    }

    /** The identity (EkycServer.IDENTITY fields) in an upload for document, or Fail. */
    static Map<String, String> read(String document, JSONObject text, List<byte[]> externalCharacters) throws EkycServer.Fail {
        switch (document) {
            case "my_number_card":
                return myNumberCard(text);
            case "drivers_license":
                return LicenseChipData.read(text);
            case "residence_card":
                return ResidenceChipData.read(text);
            default:
                throw new EkycServer.Fail(400, "1008", "IC data of " + document + " can't be read");
        }
    }

    /**
     * My Number card (MyNumberReader): text4 the card-face file and its hash, text6 the basic
     * information file (22 name, 23 address, 24 birth date, 25 sex) and its hash. The card face holds
     * the expiry date under tag 27.
     */
    static Map<String, String> myNumberCard(JSONObject text) throws EkycServer.Fail {
        Map<String, byte[]> face = tlv(hashed(text, "text4"));
        Map<String, byte[]> basic = tlv(hashed(text, "text6"));
        Map<String, String> identity = new LinkedHashMap<>();
        identity.put("name", utf8(basic.get("22")));
        identity.put("address", utf8(basic.get("23")));
        identity.put("birthDate", date(utf8(basic.get("24")), "5019", "Bad birth date"));
        identity.put("sex", utf8(basic.get("25")));
        identity.put("expireDate", utf8(face.get("27")));
        if (date(identity.get("expireDate"), "5015", "Bad expiry date").compareTo(LocalDate.now().format(DATE)) < 0) {
            throw new EkycServer.Fail(400, "5015", "The card has expired");
        }
        return identity;
    }

    /** The file of a ["file", "hash file"] pair, after checking its hash. */
    static byte[] hashed(JSONObject text, String field) throws EkycServer.Fail {
        String pair = text.optString(field);
        if (pair.isEmpty()) throw new EkycServer.Fail(400, "1009", "Missing chip data: " + field);
        try {
            JSONArray files = new JSONArray(new String(Base64.getDecoder().decode(pair), StandardCharsets.UTF_8));
            byte[] file = Base64.getDecoder().decode(files.getString(0));
            byte[] hash = Base64.getDecoder().decode(files.getString(1));
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(file);
            if (hash.length < digest.length || !MessageDigest.isEqual(digest, Arrays.copyOf(hash, digest.length))) {
                throw new EkycServer.Fail(400, "5020", "The chip data's hash doesn't match");
            }
            return file;
        } catch (JSONException | IllegalArgumentException e) {
            throw new EkycServer.Fail(400, "1009", "Bad chip data: " + field);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** BER-TLV with one-byte tags, as the cards hold them; stops at FF padding. */
    static Map<String, byte[]> tlv(byte[] data) throws EkycServer.Fail {
        Map<String, byte[]> found = new LinkedHashMap<>();
        int at = 0;
        try {
            while (at < data.length && (data[at] & 0xFF) != 0xFF) {
                String tag = String.format("%02X", data[at++] & 0xFF);
                int length = data[at++] & 0xFF;
                if (length > 0x80) {
                    int bytes = length & 0x7F;
                    length = 0;
                    for (int i = 0; i < bytes; i++) length = (length << 8) | (data[at++] & 0xFF);
                }
                found.put(tag, Arrays.copyOfRange(data, at, at + length));
                at += length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EkycServer.Fail(400, "1009", "Bad chip file");
        }
        return found;
    }

    static String date(String text, String code, String message) throws EkycServer.Fail {
        try {
            LocalDate.parse(text == null ? "" : text, DATE);
            return text;
        } catch (DateTimeParseException e) {
            throw new EkycServer.Fail(400, code, message);
        }
    }

    static String utf8(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}

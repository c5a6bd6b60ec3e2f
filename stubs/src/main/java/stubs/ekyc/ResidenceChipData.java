/*
 * ResidenceChipData: the eKYC stand-in's reading of a residence card IC upload. The text part
 * (app.document.capture.ResultConverter.fromRaw / ChipDataEncoder) carries the files
 * ResidenceCardReader read: text5 the front image and the face image as a pair of Base64 TLVs
 * (D0, D1; ApduCodec.encodeFieldPair), text6 the issuer's signature (DA) and text7 the issuer's
 * certificate (DB, as PEM), Base64. The signature (SHA256withRSA over the two images at their fixed
 * 7000 and 3000 bytes) must verify (5020). The identity is read from the front image: the made
 * card's face text is in its PNG tEXt chunks (a real server reads the face image itself). Dates
 * follow the My Number card's rules (ChipData).
 */
package stubs.ekyc;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

final class ResidenceChipData {
    private ResidenceChipData() {
    }

    static Map<String, String> read(JSONObject text) throws EkycServer.Fail {
        String[] pair = new String(LicenseChipData.file(text, "text5"), StandardCharsets.US_ASCII).split(",");
        if (pair.length != 2) throw new EkycServer.Fail(400, "1009", "Bad chip data: text5");
        byte[] front, face;
        try {
            front = padded(ChipData.tlv(Base64.getDecoder().decode(pair[0])).get("D0"), 7000);
            face = padded(ChipData.tlv(Base64.getDecoder().decode(pair[1])).get("D1"), 3000);
        } catch (IllegalArgumentException e) {
            throw new EkycServer.Fail(400, "1009", "Bad chip data: text5");
        }
        LicenseChipData.verify(LicenseChipData.file(text, "text6"), LicenseChipData.file(text, "text7"), front, face);
        Map<String, String> card = pngText(front);
        Map<String, String> identity = new LinkedHashMap<>();
        identity.put("name", card.get("name"));
        identity.put("birthDate", ChipData.date(card.get("birthDate"), "5019", "Bad birth date"));
        identity.put("address", card.get("address"));
        identity.put("sex", card.get("sex"));
        identity.put("expireDate", ChipData.date(card.get("expireDate"), "5015", "Bad expiry date"));
        if (identity.get("expireDate").compareTo(LocalDate.now().format(ChipData.DATE)) < 0) {
            throw new EkycServer.Fail(400, "5015", "The card has expired");
        }
        return identity;
    }

    static byte[] padded(byte[] value, int size) throws EkycServer.Fail {
        if (value == null) throw new EkycServer.Fail(400, "1009", "Missing card image");
        return Arrays.copyOf(value, size);
    }

    /** The tEXt chunks (keyword → text) of a PNG, which may be followed by zero padding. */
    static Map<String, String> pngText(byte[] png) throws EkycServer.Fail {
        Map<String, String> found = new HashMap<>();
        if (png.length < 8 || (png[1] != 'P' || png[2] != 'N' || png[3] != 'G')) {
            throw new EkycServer.Fail(400, "1009", "The front image can't be read");
        }
        int at = 8;
        while (at + 8 <= png.length) {
            int length = ((png[at] & 0xFF) << 24) | ((png[at + 1] & 0xFF) << 16) | ((png[at + 2] & 0xFF) << 8) | (png[at + 3] & 0xFF);
            String type = new String(png, at + 4, 4, StandardCharsets.ISO_8859_1);
            if (length < 0 || at + 12 + length > png.length) break;
            if (type.equals("tEXt")) {
                String chunk = new String(png, at + 8, length, StandardCharsets.ISO_8859_1);
                int zero = chunk.indexOf('\0');
                if (zero > 0) found.put(chunk.substring(0, zero), chunk.substring(zero + 1));
            }
            if (type.equals("IEND")) break;
            at += 12 + length;
        }
        return found;
    }
}

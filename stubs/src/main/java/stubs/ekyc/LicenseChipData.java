/*
 * LicenseChipData: the eKYC stand-in's reading of a driver's licence IC upload. The text part
 * (app.document.capture.ResultConverter / ChipDataEncoder) carries the chip files Base64-encoded as
 * LicenseReader read them: text1 the entries (DF1 EF 0001: 12 name and 17 address in JIS X 0208,
 * 16 birth date, 1B expiry date), text2 the registered domicile (DF1 EF 0002), text3 the face image
 * file (DF2 EF 0001), text6 the issuer's signature and text7 the issuer's certificate (PEM, Base64).
 * The signature (SHA256withRSA over text1, text2 and text3) must verify with the certificate
 * (5020 otherwise); the card's dates follow the same rules as the My Number card's (ChipData).
 */
package stubs.ekyc;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

final class LicenseChipData {
    static final Charset JIS = Charset.forName("x-JIS0208");

    private LicenseChipData() {
    }

    static Map<String, String> read(JSONObject text) throws EkycServer.Fail {
        byte[] entries = file(text, "text1"), domicile = file(text, "text2"), photo = file(text, "text3");
        verify(file(text, "text6"), file(text, "text7"), entries, domicile, photo);
        Map<String, byte[]> tags = ChipData.tlv(entries);
        Map<String, String> identity = new LinkedHashMap<>();
        identity.put("name", jis(tags.get("12")));
        identity.put("birthDate", ChipData.date(ChipData.utf8(tags.get("16")), "5019", "Bad birth date"));
        identity.put("address", jis(tags.get("17")));
        identity.put("expireDate", ChipData.date(ChipData.utf8(tags.get("1B")), "5015", "Bad expiry date"));
        if (identity.get("expireDate").compareTo(LocalDate.now().format(ChipData.DATE)) < 0) {
            throw new EkycServer.Fail(400, "5015", "The card has expired");
        }
        return identity;
    }

    /** The issuer's signature over the files, checked with the certificate (PEM) it came with. */
    static void verify(byte[] signature, byte[] pem, byte[]... files) throws EkycServer.Fail {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem)));
            for (byte[] f : files) s.update(f);
            if (s.verify(signature)) return;
        } catch (GeneralSecurityException e) {
            // a certificate or signature that can't be read fails like a wrong one
        }
        throw new EkycServer.Fail(400, "5020", "The licence's signature is not valid");
    }

    static byte[] file(JSONObject text, String field) throws EkycServer.Fail {
        String value = text.optString(field);
        if (value.isEmpty()) throw new EkycServer.Fail(400, "1009", "Missing chip data: " + field);
        try {
            return Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            throw new EkycServer.Fail(400, "1009", "Bad chip data: " + field);
        }
    }

    static String jis(byte[] data) {
        return data == null ? null : new String(data, JIS);
    }
}

/*
 * JpkiEndpoints: the eKYC stand-in's JPKI signature check (a My Number card's signing certificate), as
 * the SDK's IdentityApiClient calls it (API version 1.0.0):
 *   - POST /id_doc_photos/init with idDocType 42 (the SDK's code for the card's JPKI signature, taken
 *     by the server's own init) starts it;
 *   - POST /jpki/my_number_card_signature: multipart signatureInfo (the card's answer as JSON, AES
 *     encrypted under the one-time key), signatureInfoHash, oneTimeKey (RSA encrypted) and challengeCode
 *     (the IV), after a /challenge. The JSON (app.document.capture.ChipDataEncoder) holds cardId (the
 *     signed data, Base64), certificate (the card's signing certificate, DER in Base64), signature (the
 *     SHA-256 of the signed data), userId (the card's RSA signature) and payload (the digest's OID).
 *     The certificate must be issued by the stand-in JPKI CA (ekyc/jpki-ca.properties) and valid, the
 *     signature must verify with its key over the signed data (else 400, 5020). The answer (201) is the
 *     certificate holder's name, birthDate, address and sex (its subjectAltName 1.2.392.200149.8.5.5.x),
 *     each encrypted under the same key and IV;
 *   - GET /jpki/verification: 200 {verificationStatus 1, uid, asof, notBefore, notAfter, issuerDn,
 *     signatureId} for the applicant's verified signature, 404 before one.
 */
package stubs.ekyc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public final class JpkiEndpoints {
    static final String OID = "1.2.392.200149.8.5.5.";
    /** The identity fields and the subjectAltName entry each is read from. */
    static final String[][] FIELDS = {{"name", "1"}, {"sex", "3"}, {"birthDate", "4"}, {"address", "5"}};
    static final X509Certificate CA = ca();
    /** The verified signature of each applicant (by API key), as /jpki/verification answers it. */
    public static final Map<String, JSONObject> VERIFIED = new ConcurrentHashMap<>();

    private JpkiEndpoints() {
    }

    static void add(EkycServer server) {
        server.handle("POST /jpki/my_number_card_signature", "1.0.0", q -> signature(server, q));
        server.handle("GET /jpki/verification", "1.0.0", JpkiEndpoints::verification);
    }

    static EkycServer.Reply signature(EkycServer server, EkycServer.Req q) throws EkycServer.Fail {
        if (!"42".equals(q.applicant.idDocType)) throw new EkycServer.Fail(400, "1011", "This document was not started");
        if (q.applicant.challenges.poll() == null) throw new EkycServer.Fail(400, "1003", "No challenge issued");
        byte[] aesKey = server.oneTimeKey(q.part("oneTimeKey").text());
        byte[] iv = EkycServer.base64(q.part("challengeCode").text(), "challengeCode");
        q.part("signatureInfoHash");
        JSONObject info;
        try {
            info = new JSONObject(new String(EkycServer.aes(Cipher.DECRYPT_MODE, aesKey, iv, q.part("signatureInfo").data), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new EkycServer.Fail(400, "1004", "signatureInfo is not JSON");
        }
        byte[] data = EkycServer.base64(EkycServer.string(info, "cardId"), "cardId");
        X509Certificate certificate;
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(EkycServer.base64(EkycServer.string(info, "certificate"), "certificate")));
            certificate.verify(CA.getPublicKey());
            certificate.checkValidity();
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initVerify(certificate.getPublicKey());
            rsa.update(data);
            boolean digest = MessageDigest.isEqual(MessageDigest.getInstance("SHA-256").digest(data),
                    EkycServer.base64(EkycServer.string(info, "signature"), "signature"));
            if (!digest || !rsa.verify(EkycServer.base64(EkycServer.string(info, "userId"), "userId"))) {
                throw new GeneralSecurityException("signature");
            }
        } catch (GeneralSecurityException e) {
            throw new EkycServer.Fail(400, "5020", "The signature doesn't verify with the card's certificate");
        }
        Map<String, String> identity = identity(certificate);
        q.applicant.identity = identity;
        q.applicant.document = "my_number_card_jpki";
        VERIFIED.put(q.applicant.apiKey, EkycServer.obj("verificationStatus", 1,
                "uid", certificate.getSerialNumber().toString(16), "asof", Instant.now().toString(),
                "notBefore", certificate.getNotBefore().toInstant().toString(),
                "notAfter", certificate.getNotAfter().toInstant().toString(),
                "issuerDn", certificate.getIssuerX500Principal().getName(), "signatureId", UUID.randomUUID().toString()));
        return new EkycServer.Reply(201, EkycServer.sealed(identity, identity.keySet(), aesKey, iv));
    }

    static EkycServer.Reply verification(EkycServer.Req q) throws EkycServer.Fail {
        JSONObject verified = VERIFIED.get(q.applicant.apiKey);
        if (verified == null) throw new EkycServer.Fail(404, "1012", "No verified signature");
        return new EkycServer.Reply(200, verified);
    }

    /**
     * The holder's fields from the certificate's subjectAltName: each otherName is its OID, then an
     * explicit [0] holding a UTF8String.
     */
    static Map<String, String> identity(X509Certificate certificate) throws EkycServer.Fail {
        Map<String, String> found = new LinkedHashMap<>();
        try {
            byte[] der = certificate.getEncoded();
            for (String[] field : FIELDS) {
                byte[] oid = oid(OID + field[1]);
                for (int at = 0; at + oid.length + 2 < der.length; at++) {
                    if (der[at] != 0x06 || der[at + 1] != oid.length
                            || !Arrays.equals(Arrays.copyOfRange(der, at + 2, at + 2 + oid.length), oid)) {
                        continue;
                    }
                    int next = at + 2 + oid.length;
                    while (next + 1 < der.length && (der[next] & 0x20) != 0) next = header(der, next)[0];
                    if (der[next] == 0x0C) {
                        int[] text = header(der, next);
                        found.put(field[0], new String(der, text[0], text[1], StandardCharsets.UTF_8));
                    }
                    break;
                }
            }
        } catch (GeneralSecurityException | ArrayIndexOutOfBoundsException e) {
            throw new EkycServer.Fail(400, "5020", "Bad certificate");
        }
        if (found.size() != FIELDS.length) throw new EkycServer.Fail(400, "5020", "The certificate lacks the holder's fields");
        return found;
    }

    /** Where the value of the DER element at at starts, and its length. */
    static int[] header(byte[] der, int at) {
        int length = der[at + 1] & 0xFF, start = at + 2;
        if (length > 0x80) {
            int bytes = length & 0x7F;
            length = 0;
            for (int i = 0; i < bytes; i++) length = (length << 8) | (der[start++] & 0xFF);
        }
        return new int[] {start, length};
    }

    /** The DER content octets of a dotted OID. */
    static byte[] oid(String dotted) {
        String[] arcs = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]);
            for (int shift = (63 - Long.numberOfLeadingZeros(Math.max(arc, 1))) / 7 * 7; shift > 0; shift -= 7) {
                out.write((int) ((arc >> shift) & 0x7F) | 0x80);
            }
            out.write((int) (arc & 0x7F));
        }
        return out.toByteArray();
    }

    static X509Certificate ca() {
        try (InputStream in = JpkiEndpoints.class.getResourceAsStream("/ekyc/jpki-ca.properties")) {
            Properties p = new Properties();
            p.load(in);
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.getDecoder().decode(p.getProperty("ca"))));
        } catch (IOException | GeneralSecurityException | NullPointerException e) {
            throw new IllegalStateException("Missing or bad ekyc/jpki-ca.properties", e);
        }
    }
}

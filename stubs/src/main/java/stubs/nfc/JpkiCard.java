/*
 * JpkiCard: stand-in for the JPKI signature application of a My Number card (the signing key of the
 * public individual authentication service), beside the card's other applications (stubs.nfc.Cards).
 * It answers what nfc.cardreader.CardSession.readSignedCardInfo sends (card.apdu.CardCommands):
 * SELECT of the application (D3 92 F0 00 26 01 00 00 00 01), VERIFY of the signing PIN (EF 001B, with
 * its retry counter: 63Cx, then 6984 once blocked), COMPUTE DIGITAL SIGNATURE (80 2A 00 80) on the
 * selected signing key (EF 001A): the DigestInfo sent is signed with the card's RSA key (PKCS#1 v1.5)
 * once the signing PIN was verified, and READ BINARY of the signing certificate (EF 0001). The key can't
 * be read. The certificate, key and PIN are made data (card/jpki.properties); the card's own data may
 * override signingPin and signingPinTries.
 */
package stubs.nfc;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

final class JpkiCard extends SmartCard {
    static final byte[] JPKI = Cards.hex("D392F000260100000001");
    static final int SIGNING_PIN = 0x001B, SIGNING_KEY = 0x001A, CERTIFICATE = 0x0001;

    final Df jpki;
    final Pin signingPin;
    final PrivateKey key;

    JpkiCard(Properties card) {
        super("my_number_card");
        Properties p = Cards.properties("jpki");
        for (String name : new String[] {"signingPin", "signingPinTries"}) {
            if (card.containsKey(name)) p.setProperty(name, card.getProperty(name));
        }
        signingPin = new Pin(p.getProperty("signingPin"), Integer.parseInt(p.getProperty("signingPinTries")));
        jpki = application(JPKI).pin(SIGNING_PIN, signingPin).file(SIGNING_KEY, new byte[0])
                .file(CERTIFICATE, Base64.getDecoder().decode(p.getProperty("certificate")));
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(p.getProperty("key"))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Bad card/jpki.properties", e);
        }
    }

    @Override
    public synchronized byte[] transceive(byte[] apdu) {
        if (apdu.length >= 4 && df == jpki && Integer.valueOf(SIGNING_KEY).equals(ef)) {
            int ins = apdu[1] & 0xFF;
            if (ins == 0x2A && (apdu[0] & 0xFF) == 0x80 && apdu[2] == 0x00 && (apdu[3] & 0xFF) == 0x80 && apdu.length > 5) {
                commands.add(apdu.clone());
                return sign(Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))));
            }
            if (ins == 0xB0) {
                commands.add(apdu.clone());
                return sw(0x6986);
            }
        }
        return super.transceive(apdu);
    }

    byte[] sign(byte[] digestInfo) {
        if (!verified.contains(signingPin)) return sw(0x6982);
        try {
            Signature rsa = Signature.getInstance("NONEwithRSA");
            rsa.initSign(key);
            rsa.update(digestInfo);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(rsa.sign());
            out.writeBytes(OK);
            return out.toByteArray();
        } catch (GeneralSecurityException e) {
            return sw(0x6F00);
        }
    }
}

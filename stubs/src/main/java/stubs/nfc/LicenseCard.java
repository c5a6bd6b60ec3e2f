/*
 * LicenseCard: the made driver's licence chip of the card stand-in (stubs.nfc.Cards), as
 * app.mynumber.read.LicenseReader reads it. The master file holds PIN 1 (EF 0001) and PIN 2
 * (EF 0002), each with its own retry counter, and the common data (EF 2F01: 45 version, 46 issue
 * date, 47 expiry date). DF1 (read after PIN 1) holds the entries (EF 0001: 11 character set
 * version, 12 name, 13-15 other names, 16 birth date, 17 address, 18 issue date, 19 reference
 * number, 1A colour, 1B expiry date, 1C-1F conditions, 20 issuing authority, 21 licence number,
 * 22-33 category dates), the registered domicile (EF 0002: 41), the empty external character,
 * change and record files (EF 0003-0006) and the electronic signature (EF 0007: B1 the signature,
 * B6 the issuer's certificate). DF2 (read after both PINs) holds the face image (EF 0001: 5F40).
 * Text is JIS X 0208, dates yyyyMMdd in ASCII. The signature is SHA256withRSA over DF1 EF 0001,
 * DF1 EF 0002 and DF2 EF 0001 at their fixed lengths, made with the issuer key in
 * card/license-signer.properties; a card made with forgedName holds that name under the issuer's
 * signature over the real one.
 */
package stubs.nfc;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

final class LicenseCard {
    static final byte[] DF1 = Cards.hex("A0000002310100000000000000000000");
    static final byte[] DF2 = Cards.hex("A0000002310200000000000000000000");
    static final Charset JIS = Charset.forName("x-JIS0208");

    private LicenseCard() {
    }

    static SmartCard card(Properties p) {
        SmartCard card = new SmartCard("drivers_license");
        int tries = Integer.parseInt(p.getProperty("pinTries"));
        SmartCard.Pin pin1 = new SmartCard.Pin(p.getProperty("pin1"), tries);
        SmartCard.Pin pin2 = new SmartCard.Pin(p.getProperty("pin2"), tries);
        byte[] common = Cards.padded(17, Cards.tlv(0x45, ascii("008")), Cards.tlv(0x46, bcd(p.getProperty("issueDate"))),
                Cards.tlv(0x47, bcd(p.getProperty("expireDate"))));
        byte[] entryFile = entries(p, p.getProperty("name"));
        byte[] domicile = Cards.padded(82, Cards.tlv(0x41, jis(p.getProperty("domicile"))));
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        photo.write(0x5F);
        write(photo, Cards.tlv(0x40, Cards.image(new Color(0x9CB89A))));
        byte[] photoFile = Cards.padded(2005, photo.toByteArray());
        byte[] signature = Cards.padded(700, Cards.tlv(0xB1, sign(entryFile, domicile, photoFile)), Cards.tlv(0xB2, new byte[0]),
                Cards.tlv(0xB3, new byte[0]), Cards.tlv(0xB4, new byte[0]), Cards.tlv(0xB5, new byte[0]),
                Cards.tlv(0xB6, Base64.getDecoder().decode(signer().getProperty("certificate"))));
        // A forged card: the issuer signed one name, the chip now holds another.
        if (p.getProperty("forgedName") != null) entryFile = entries(p, p.getProperty("forgedName"));
        card.master().needs().pin(0x0001, pin1).pin(0x0002, pin2).file(0x2F01, common);
        card.application(DF1).needs(pin1).file(0x0001, entryFile).file(0x0002, domicile).file(0x0003, Cards.padded(264))
                .file(0x0004, Cards.padded(640)).file(0x0005, Cards.padded(663)).file(0x0006, Cards.padded(256))
                .file(0x0007, signature);
        card.application(DF2).needs(pin1, pin2).file(0x0001, photoFile);
        return card;
    }

    /** The entries file (DF1 EF 0001) with the given name. */
    static byte[] entries(Properties p, String name) {
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        write(entries, Cards.tlv(0x11, ascii("002")), Cards.tlv(0x12, jis(name)), Cards.tlv(0x13, new byte[0]),
                Cards.tlv(0x14, new byte[0]), Cards.tlv(0x15, new byte[0]), Cards.tlv(0x16, ascii(p.getProperty("birthDate"))),
                Cards.tlv(0x17, jis(p.getProperty("address"))), Cards.tlv(0x18, ascii(p.getProperty("issueDate"))),
                Cards.tlv(0x19, ascii("00001")), Cards.tlv(0x1A, jis("優良")), Cards.tlv(0x1B, ascii(p.getProperty("expireDate"))));
        for (int tag = 0x1C; tag <= 0x1F; tag++) write(entries, Cards.tlv(tag, new byte[0]));
        write(entries, Cards.tlv(0x20, jis("東京都公安委員会")), Cards.tlv(0x21, ascii(p.getProperty("licenceNumber"))));
        for (int tag = 0x22; tag <= 0x33; tag++) write(entries, Cards.tlv(tag, new byte[0]));
        return Cards.padded(880, entries.toByteArray());
    }

    /** The issuer's signature over the signed files. */
    static byte[] sign(byte[]... files) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(signer().getProperty("private"))));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(key);
            for (byte[] file : files) s.update(file);
            return s.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Properties signer() {
        Properties p = new Properties();
        try (InputStream in = LicenseCard.class.getResourceAsStream("/card/license-signer.properties")) {
            p.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Missing card/license-signer.properties", e);
        }
        return p;
    }

    /** yyyyMMdd as four BCD bytes. */
    static byte[] bcd(String date) {
        return Cards.hex(date);
    }

    static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] jis(String text) {
        return text.getBytes(JIS);
    }

    static void write(ByteArrayOutputStream out, byte[]... parts) {
        for (byte[] part : parts) out.write(part, 0, part.length);
    }
}

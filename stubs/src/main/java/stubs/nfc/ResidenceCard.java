/*
 * ResidenceCard: the made residence card chip of the card stand-in (stubs.nfc.Cards), as
 * app.mynumber.read.ResidenceCardReader reads it. The card side of the reader's protocol:
 *   - GET CHALLENGE (00 84) gives 8 random bytes;
 *   - MUTUAL AUTHENTICATE (00 82, 40 bytes): the reader's 3DES-CBC cryptogram of its random, the
 *     card's challenge and its key half, with a DES CBC-MAC; both keys are the first 16 bytes of the
 *     SHA-1 of the card number. The card checks the MAC and its challenge, answers the reader's
 *     random, its challenge and its own key half the same way, and both sides take the session key
 *     from SHA-1(reader half XOR card half || 00000001);
 *   - VERIFY under secure messaging (08 20 00 86, DO 86 with the card number, ISO 9797 padded,
 *     3DES-encrypted with the session key): the card number against the PIN with its retry counter;
 *   - READ BINARY under secure messaging (08 B0): DO 86 (01, then the data 3DES-encrypted with the
 *     session key: the data at the offset, padded, followed by one padding block);
 *   - plain SELECT / READ BINARY (SmartCard) for the rest.
 * Files: MF EF 0B (C0 card face version), EF 0A (C1 card type: 1 residence card); DF1 (after the
 * card number) EF 05 (D0 the front image: a PNG whose tEXt chunks hold the face text, 7000 bytes),
 * EF 06 (D1 the face image, 3000 bytes); DF2 EF 01 (D2 address date, D3 municipality code, D4 address),
 * EF 02-04 (D5-D7, empty); DF3 EF 02 (DA the issuer's SHA256withRSA signature over D0 || D1, DB the
 * issuer's certificate; the key in card/license-signer.properties).
 */
package stubs.nfc;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class ResidenceCard extends SmartCard {
    static final byte[] DF1 = Cards.hex("D392F0004F0200000000000000000000");
    static final byte[] DF2 = Cards.hex("D392F0004F0300000000000000000000");
    static final byte[] DF3 = Cards.hex("D392F0004F0400000000000000000000");
    static final byte[] ZERO_IV = new byte[8];
    static final SecureRandom RANDOM = new SecureRandom();
    /** Plain data bytes per secure-messaging read. */
    static final int CHUNK = 232;

    final byte[] key;
    final Pin pin;
    byte[] challenge, sessionKey;

    ResidenceCard(Properties p) {
        super("residence_card");
        String number = p.getProperty("cardNumber");
        key = Arrays.copyOf(sha1(number.getBytes(StandardCharsets.US_ASCII)), 16);
        pin = new Pin(number, Integer.parseInt(p.getProperty("pinTries")));
        byte[] front = Arrays.copyOf(frontImage(p, "name", "nationality", "birthDate", "sex", "address", "expireDate", "cardNumber"), 7000);
        byte[] face = Arrays.copyOf(Cards.image(new Color(0xC8A88F)), 3000);
        byte[] signature = LicenseCard.sign(front, face);
        byte[] certificate = Base64.getDecoder().decode(LicenseCard.signer().getProperty("certificate"));
        master().needs().file(0x000B, Cards.tlv(0xC0, new byte[] {0, 1}))
                .file(0x000A, Cards.tlv(0xC1, ascii(p.getProperty("cardType"))));
        application(DF1).needs(pin).file(0x0005, Cards.tlv(0xD0, front)).file(0x0006, Cards.tlv(0xD1, face));
        application(DF2).needs(pin).file(0x0001, Cards.padded(342, Cards.tlv(0xD2, ascii(p.getProperty("addressDate"))),
                Cards.tlv(0xD3, ascii(p.getProperty("municipality"))), Cards.tlv(0xD4, p.getProperty("address").getBytes(StandardCharsets.UTF_8))))
                .file(0x0002, Cards.padded(122, Cards.tlv(0xD5, new byte[0]))).file(0x0003, Cards.padded(122, Cards.tlv(0xD6, new byte[0])))
                .file(0x0004, Cards.tlv(0xD7, ascii("0")));
        application(DF3).needs(pin).file(0x0002, Cards.padded(1464, Cards.tlv(0xDA, signature), Cards.tlv(0xDB, certificate)));
    }

    @Override
    public synchronized byte[] transceive(byte[] apdu) {
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF;
        if (cla == 0x00 && ins == 0x84) {
            commands.add(apdu.clone());
            challenge = new byte[8];
            RANDOM.nextBytes(challenge);
            return concat(challenge, OK);
        }
        if (cla == 0x00 && ins == 0x82) {
            commands.add(apdu.clone());
            return mutualAuthenticate(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)));
        }
        if (cla == 0x08 && ins == 0x20) {
            commands.add(apdu.clone());
            return secureVerify(Arrays.copyOfRange(apdu, 8, 5 + (apdu[4] & 0xFF)));
        }
        if (cla == 0x08 && ins == 0xB0) {
            commands.add(apdu.clone());
            return secureRead(((apdu[2] & 0x7F) << 8) | (apdu[3] & 0xFF));
        }
        return super.transceive(apdu);
    }

    byte[] mutualAuthenticate(byte[] data) {
        try {
            if (challenge == null || data.length != 40) return sw(0x6985);
            byte[] cryptogram = Arrays.copyOf(data, 32);
            if (!Arrays.equals(mac(cryptogram), Arrays.copyOfRange(data, 32, 40))) return sw(0x6300);
            byte[] plain = des3(Cipher.DECRYPT_MODE, key, cryptogram);
            byte[] readerRandom = Arrays.copyOf(plain, 8);
            if (!Arrays.equals(Arrays.copyOfRange(plain, 8, 16), challenge)) return sw(0x6300);
            byte[] readerHalf = Arrays.copyOfRange(plain, 16, 32), cardHalf = new byte[16];
            RANDOM.nextBytes(cardHalf);
            byte[] answer = des3(Cipher.ENCRYPT_MODE, key, concat(challenge, readerRandom, cardHalf));
            byte[] xor = new byte[16];
            for (int i = 0; i < 16; i++) xor[i] = (byte) (readerHalf[i] ^ cardHalf[i]);
            sessionKey = Arrays.copyOf(sha1(concat(xor, new byte[] {0, 0, 0, 1})), 16);
            challenge = null;
            return concat(answer, mac(answer), OK);
        } catch (GeneralSecurityException e) {
            return sw(0x6F00);
        }
    }

    /** VERIFY under secure messaging: the card number, encrypted with the session key. */
    byte[] secureVerify(byte[] encrypted) {
        if (sessionKey == null) return sw(0x6982);
        if (pin.left == 0) return sw(0x6984);
        try {
            byte[] plain = des3(Cipher.DECRYPT_MODE, sessionKey, encrypted);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) end--;
            String given = end > 0 && plain[end - 1] == (byte) 0x80 ? new String(plain, 0, end - 1, StandardCharsets.US_ASCII) : "";
            if (!pin.value.equals(given)) {
                pin.left--;
                return sw(pin.left == 0 ? 0x6984 : 0x63C0 | pin.left);
            }
            pin.left = pin.tries;
            verified.add(pin);
            return OK;
        } catch (GeneralSecurityException e) {
            return sw(0x6988);
        }
    }

    /** READ BINARY under secure messaging: DO 86 (01, the encrypted data and one padding block). */
    byte[] secureRead(int offset) {
        byte[] file = ef == null ? null : df.files.get(ef);
        if (file == null) return sw(0x6986);
        if (sessionKey == null || !verified.containsAll(df.needs)) return sw(0x6982);
        byte[] chunk = offset >= file.length ? new byte[0] : Arrays.copyOfRange(file, offset, Math.min(file.length, offset + CHUNK));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(chunk, 0, chunk.length);
        if (chunk.length % 8 != 0) {
            plain.write(0x80);
            while (plain.size() % 8 != 0) plain.write(0);
        }
        plain.write(0x80);
        for (int i = 0; i < 7; i++) plain.write(0);
        try {
            byte[] value = concat(new byte[] {1}, des3(Cipher.ENCRYPT_MODE, sessionKey, plain.toByteArray()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x86);
            if (value.length >= 0x80) out.write(0x81);
            out.write(value.length);
            out.write(value, 0, value.length);
            out.write(OK, 0, 2);
            return out.toByteArray();
        } catch (GeneralSecurityException e) {
            return sw(0x6F00);
        }
    }

    //region Crypto (the reader's: 3DES-CBC with a 16-byte key, zero IV; DES CBC-MAC with a full 80 00.. block)

    static byte[] des3(int mode, byte[] key16, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(concat(key16, Arrays.copyOf(key16, 8)), "DESede"), new IvParameterSpec(ZERO_IV));
        return c.doFinal(data);
    }

    byte[] mac(byte[] data) throws GeneralSecurityException {
        byte[] padded = concat(Arrays.copyOf(data, data.length / 8 * 8), new byte[] {(byte) 0x80, 0, 0, 0, 0, 0, 0, 0});
        Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"), new IvParameterSpec(ZERO_IV));
        byte[] out = c.doFinal(padded);
        return Arrays.copyOfRange(out, out.length - 8, out.length);
    }

    //endregion

    static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** The card face: a plain placeholder PNG whose tEXt chunks (after IHDR) hold the face's text fields. */
    static byte[] frontImage(Properties p, String... fields) {
        byte[] png = Cards.image(new Color(0xE0E0E0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(png, 0, 33);
        for (String field : fields) {
            byte[] typeAndData = concat("tEXt".getBytes(StandardCharsets.ISO_8859_1),
                    (field + "\0" + p.getProperty(field)).getBytes(StandardCharsets.ISO_8859_1));
            CRC32 crc = new CRC32();
            crc.update(typeAndData);
            write32(out, typeAndData.length - 4);
            out.write(typeAndData, 0, typeAndData.length);
            write32(out, crc.getValue());
        }
        out.write(png, 33, png.length - 33);
        return out.toByteArray();
    }

    static void write32(ByteArrayOutputStream out, long value) {
        for (int shift = 24; shift >= 0; shift -= 8) out.write((int) (value >> shift));
    }
}

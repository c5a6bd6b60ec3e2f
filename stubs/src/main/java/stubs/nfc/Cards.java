/*
 * Cards: the made IC cards the run hands to the app over NFC (stand-ins for a real My Number card,
 * driver's licence and residence card). Each is a SmartCard holding the files the app's readers
 * read, filled from card/<kind>.properties (a customer's name, address, dates, PINs) with a plain
 * face image; each file that the app sends on with a hash file has one that starts with the file's
 * SHA-256, which the eKYC stand-in checks. Values can be overridden per card (for example an expired
 * date) to make a card that the server refuses.
 */
package stubs.nfc;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public final class Cards {
    static final byte[] MY_NUMBER_CARD_FACE = hex("D3921000310001010402");
    static final byte[] MY_NUMBER_CARD_INPUT = hex("D3921000310001010408");

    private Cards() {
    }

    /** The made card of kind ("my_number_card", ...), with the given values in place of the file's. */
    public static SmartCard card(String kind, Map<String, String> overrides) {
        Properties p = properties(kind);
        p.putAll(overrides);
        switch (kind) {
            case "my_number_card":
                return myNumberCard(p);
            case "drivers_license":
                return LicenseCard.card(p);
            case "residence_card":
                return new ResidenceCard(p);
            default:
                throw new IllegalArgumentException("No made card: " + kind);
        }
    }

    public static SmartCard card(String kind) {
        return card(kind, Map.of());
    }

    /** The made card's data (name, dates, PINs ...), with the given values in place of the file's. */
    public static Properties data(String kind) {
        return properties(kind);
    }

    /**
     * My Number card (as app.mynumber.read.MyNumberReader reads it): the card-face application
     * (PIN file 0012; 0002 the card face: 22 name, 23 address, 24 birth date, 25 sex, 26 face image,
     * 27 expiry date; 0004 its hash) and the input-support application (PIN file 0015; 0002 the basic
     * information: 22 name, 23 address, 24 birth date, 25 sex; 0003 its hash), sharing one PIN, and
     * the JPKI signature application (JpkiCard).
     */
    static SmartCard myNumberCard(Properties p) {
        SmartCard card = new JpkiCard(p);
        String birth = p.getProperty("birthDate"), expire = p.getProperty("expireDate");
        SmartCard.Pin pin = new SmartCard.Pin(birth.substring(2) + expire.substring(0, 4) + p.getProperty("securityCode"),
                Integer.parseInt(p.getProperty("pinTries")));
        byte[] face = padded(9000, tlv(0x21, new byte[] {1}), text(0x22, p, "name"), text(0x23, p, "address"),
                text(0x24, p, "birthDate"), text(0x25, p, "sex"), tlv(0x26, image(new Color(0x8FA8C8))),
                text(0x27, p, "expireDate"));
        byte[] basic = padded(300, tlv(0x21, new byte[] {1}), text(0x22, p, "name"), text(0x23, p, "address"),
                text(0x24, p, "birthDate"), text(0x25, p, "sex"));
        card.application(MY_NUMBER_CARD_FACE).pin(0x0012, pin).file(0x0002, face).file(0x0004, hash(face));
        card.application(MY_NUMBER_CARD_INPUT).pin(0x0015, pin).file(0x0002, basic).file(0x0003, hash(basic));
        return card;
    }

    //region Helpers

    static byte[] text(int tag, Properties p, String name) {
        return tlv(tag, p.getProperty(name).getBytes(StandardCharsets.UTF_8));
    }

    /** One BER-TLV with a one-byte tag. */
    static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (value.length < 0x80) {
            out.write(value.length);
        } else if (value.length < 0x100) {
            out.write(0x81);
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write(value.length >> 8);
            out.write(value.length);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    /** The parts one after another, then FF up to size (the file's fixed length). */
    static byte[] padded(int size, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        if (out.size() > size) throw new IllegalStateException("Card file too large");
        byte[] file = Arrays.copyOf(out.toByteArray(), size);
        Arrays.fill(file, out.size(), size, (byte) 0xFF);
        return file;
    }

    /** A hash file: the file's SHA-256, then FF up to 40 bytes. */
    static byte[] hash(byte[] file) {
        try {
            return padded(40, MessageDigest.getInstance("SHA-256").digest(file));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The face image: a plain placeholder, one solid oval on a light ground, as PNG. */
    static byte[] image(Color color) {
        BufferedImage image = new BufferedImage(48, 60, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 48, 60);
        g.setColor(color);
        g.fillOval(8, 8, 32, 44);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Properties properties(String kind) {
        Properties p = new Properties();
        try (InputStream in = Cards.class.getResourceAsStream("/card/" + kind + ".properties")) {
            if (in == null) throw new IllegalArgumentException("No made card: " + kind);
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    //endregion
}

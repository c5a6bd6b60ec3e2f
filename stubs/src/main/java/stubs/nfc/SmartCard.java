/*
 * SmartCard: stand-in for an ISO 7816-4 contactless IC card (the chip of a My Number card, a
 * driver's licence or a residence card), answering the APDUs that the app's readers send
 * (card.apdu.CardCommands, nfc.cardreader.CardSession, app.mynumber.read): SELECT of the master
 * file, of an application by name and of an elementary file by its id; VERIFY against the selected
 * PIN file, with a retry counter (63Cx, then 6984 once blocked) and a query without data; READ BINARY
 * at an offset, up to 256 bytes. A file is readable once the PINs its dedicated file needs were
 * verified (by default its own PIN files); leaving an application drops its own PINs' status, the
 * master file's PINs keep it. Other instructions answer 6D00. The card's made data comes from stubs.nfc.Cards.
 */
package stubs.nfc;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class SmartCard {
    static final byte[] OK = {(byte) 0x90, 0x00};

    /** A PIN with its retry counter; several PIN files may share one. */
    public static final class Pin {
        final String value;
        final int tries;
        int left;

        public Pin(String value, int tries) {
            this.value = value;
            this.tries = tries;
            this.left = tries;
        }

        public int left() {
            return left;
        }
    }

    /** A dedicated file (the master file or an application): its elementary files and PIN files. */
    public static final class Df {
        final Map<Integer, byte[]> files = new LinkedHashMap<>();
        final Map<Integer, Pin> pins = new LinkedHashMap<>();
        java.util.List<Pin> needs;

        /** The PINs whose verification reading this file's data needs, instead of its own. */
        public Df needs(Pin... pins) {
            needs = Arrays.asList(pins);
            return this;
        }

        public Df file(int id, byte[] data) {
            files.put(id, data);
            return this;
        }

        public Df pin(int id, Pin pin) {
            pins.put(id, pin);
            return this;
        }
    }

    public final String kind;
    final Df master = new Df();
    final Map<String, Df> applications = new LinkedHashMap<>();
    Df df = master;
    Integer ef;
    final java.util.Set<Pin> verified = new java.util.HashSet<>();
    /** Every command received, for the run's log. */
    public final java.util.List<byte[]> commands = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public SmartCard(String kind) {
        this.kind = kind;
    }

    public Df master() {
        return master;
    }

    public Df application(byte[] name) {
        return applications.computeIfAbsent(hex(name), n -> new Df());
    }

    public synchronized byte[] transceive(byte[] apdu) {
        commands.add(apdu.clone());
        if (apdu.length < 4) return sw(0x6700);
        int ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))) : new byte[0];
        switch (ins) {
            case 0xA4:
                return select(p1, data);
            case 0x20:
                return verify(data);
            case 0xB0:
                return read(((p1 & 0x7F) << 8) | p2, apdu.length == 5 ? apdu[4] & 0xFF : 0);
            default:
                return sw(0x6D00);
        }
    }

    byte[] select(int p1, byte[] data) {
        if (p1 == 0x00 && (data.length == 0 || hex(data).equals("3F00"))) {
            enter(master);
            return OK;
        }
        if (p1 == 0x04) {
            Df app = applications.get(hex(data));
            if (app == null) return sw(0x6A82);
            enter(app);
            return OK;
        }
        if (p1 == 0x02 && data.length == 2) {
            int id = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
            if (!df.files.containsKey(id) && !df.pins.containsKey(id)) return sw(0x6A82);
            ef = id;
            return OK;
        }
        return sw(0x6A86);
    }

    void enter(Df target) {
        if (df != master) verified.removeAll(df.pins.values());
        df = target;
        ef = null;
    }

    byte[] verify(byte[] pin) {
        Pin p = ef == null ? null : df.pins.get(ef);
        if (p == null) return sw(0x6986);
        if (p.left == 0) return sw(0x6984);
        if (pin.length == 0) return sw(0x63C0 | p.left);
        if (!p.value.equals(new String(pin, java.nio.charset.StandardCharsets.US_ASCII))) {
            p.left--;
            return sw(p.left == 0 ? 0x6984 : 0x63C0 | p.left);
        }
        p.left = p.tries;
        verified.add(p);
        return OK;
    }

    byte[] read(int offset, int le) {
        byte[] file = ef == null ? null : df.files.get(ef);
        if (file == null) return sw(0x6986);
        if (!verified.containsAll(df.needs != null ? df.needs : df.pins.values())) return sw(0x6982);
        if (offset >= file.length) return sw(0x6B00);
        int n = Math.min(le == 0 ? 256 : le, file.length - offset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(file, offset, n);
        out.write(OK, 0, 2);
        return out.toByteArray();
    }

    static byte[] sw(int word) {
        return new byte[] {(byte) (word >> 8), (byte) word};
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}

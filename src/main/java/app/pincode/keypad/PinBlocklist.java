package app.pincode.keypad;

import java.util.HashSet;
import java.util.Set;

/**
 * Four-digit passcodes too easy to guess: one digit four times (e.g. "1111") and runs of
 * consecutive digits up or down (e.g. "1234", "9876").
 */
public final class PinBlocklist {

    public static final Set<String> blocklist = new HashSet<>();

    static {
        for (int d = 0; d <= 9; d++) {
            blocklist.add("" + d + d + d + d);
        }
        for (int d = 0; d <= 6; d++) {
            blocklist.add("" + d + (d + 1) + (d + 2) + (d + 3));
            blocklist.add("" + (d + 3) + (d + 2) + (d + 1) + d);
        }
    }

    private PinBlocklist() {
    }
}

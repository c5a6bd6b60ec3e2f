package com.dorrotro.android.client.asm.pinmanagement;

/**
 * Stand-in for the FIDO client SDK core's PIN store settings (vendor code, not in the first commit):
 * the rules a PIN authenticator's PIN follows, which PinManager gives the PIN pad.
 */
public class PinDatabase {

    public static class PinConfig {
        public int minLength = 4;
        public int maxLength = 8;
        /** The most times one digit may follow itself. */
        public int maxRepeatDigits = 2;
        /** The longest run of ascending or descending digits. */
        public int maxSequentialDigits = 3;
        /** Failures after which the PIN is erased. */
        public int maxFalseAttempts = 5;
        /** Seconds a lockout lasts; 0 for none. */
        public int lockoutPeriod = 0;
        /** Whether a new PIN is submitted with OK rather than on reaching minLength. */
        public boolean confirmationButton = true;
        /** How many earlier PINs a new PIN may not repeat. */
        public int historySize = 5;
    }
}

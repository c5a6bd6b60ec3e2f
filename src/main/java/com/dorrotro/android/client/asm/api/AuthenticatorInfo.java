/*
 * Defines the UAF bit-flag values for two authenticator properties: matcher protection as 16-bit
 * shorts and user verification as longs. Each enum constant wraps its flag in a private Values
 * holder, and getUafValue reads it back. For user verification, a static overload ORs a set of
 * constants into one combined mask.
 */
package com.dorrotro.android.client.asm.api;

import java.util.EnumSet;

/**
 * Authenticator descriptor information.
 */
public class AuthenticatorInfo {

    /**
     * Each constant holds a single distinct bit (1, 2 or 4), so several protections can be
     * combined with bitwise OR.
     */
    public enum MatcherProtection {

        MATCHER_PROTECTION_SOFTWARE(new Values((short) 0x0001)),
        MATCHER_PROTECTION_TEE(new Values((short) 0x0002)),
        MATCHER_PROTECTION_ON_CHIP(new Values((short) 0x0004));

        private static class Values {
            private short value = 0x00;

            Values(short val) {
                value = val;
            }
        }

        private final Values uafValue;

        MatcherProtection(Values uafValue) {
            this.uafValue = uafValue;
        }

        public final short getUafValue() {
            return uafValue.value;
        }
    }

    public enum UserVerification {

        /**
         * Every constant is a single bit, from 0x1 up to 0x400, so no two constants overlap when
         * OR-ed together.
         */
        USER_VERIFY_PRESENCE(new Values(0x00000001)),
        USER_VERIFY_FINGERPRINT(new Values(0x00000002)),
        USER_VERIFY_PASSCODE(new Values(0x00000004)),
        USER_VERIFY_VOICEPRINT(new Values(0x00000008)),
        USER_VERIFY_FACEPRINT(new Values(0x00000010)),
        USER_VERIFY_LOCATION(new Values(0x00000020)),
        USER_VERIFY_EYEPRINT(new Values(0x00000040)),
        USER_VERIFY_PATTERN(new Values(0x00000080)),
        USER_VERIFY_HANDPRINT(new Values(0x00000100)),
        USER_VERIFY_NONE(new Values(0x00000200)),
        USER_VERIFY_ALL(new Values(0x00000400));

        private static class Values {
            private long value = 0x00;

            Values(long val) {
                value = val;
            }
        }

        private final Values uafValue;

        UserVerification(Values uafValue) {
            this.uafValue = uafValue;
        }

        public final long getUafValue() {
            return uafValue.value;
        }

        /**
         * Builds the mask by OR-ing the flag of every member. An empty set yields 0, and a null
         * set throws NullPointerException in the loop. Example: {FINGERPRINT, PASSCODE} gives 0x2
         * | 0x4 = 0x6.
         */
        public static long getUafValue(EnumSet<UserVerification> uvf) {
            long result = 0x00;
            for (UserVerification entry : uvf) {
                result |= entry.getUafValue();
            }
            return result;
        }
    }
}

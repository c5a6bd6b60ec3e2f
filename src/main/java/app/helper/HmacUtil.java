/*
 * Builds HMAC signatures as lowercase hex strings. The sign methods concatenate their parts in
 * order, treating nulls as empty, append the secret key, then compute an HMAC keyed with that same
 * key, using SHA-256 or SHA-512. Which key is used depends on the static testMode flag, which
 * setTestMode changes for all callers.
 */
package app.helper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {
    public static boolean testMode = false;
    public static String joinNonNull(String ... items) {
        // A null varargs array yields an empty string; null elements add nothing.
        if (items == null) return nullToEmpty(null);
        StringBuffer sb = new StringBuffer();
        for (String s : items) {
            sb.append(nullToEmpty(s));
        }
        return sb.toString();
    }
    public static String signSha256Parts(String... parts) {
        String val = "";
        // Example: the parts "a", null and "b" with key K give HMAC-SHA256 of "abK" keyed by K.
        for (String s : parts) {
            val = joinNonNull(val, s);
        }
        val = joinNonNull(val, getSecretKey());
        val = hmacSha256(val, getSecretKey());
        return val;
    }
    public static String signSha512Parts(String sign, String... parts) {
        // The sign value comes first, followed by the parts in order.
        String val = joinNonNull("",sign);
        for (String s : parts) {
            val = joinNonNull(val, s);
        }
        val = joinNonNull(val, getSecretKey());
        val = hmacSha512(val, getSecretKey());
        return val;
    }
    public static String currentTimestamp() {
        Calendar cal = Calendar.getInstance();
        // Pattern yyyy-MM-dd HH:mm:ss in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }

    public static String getSecretKey() {
        if (testMode) {
            return "YOUR_TEST_HMAC_KEY";
        }
        return getDefaultKey();
    }
    public static String hmacSha512(String input, String key) {
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA512");
            // The key and input bytes use the platform default charset, so non-ASCII text can sign
            // differently on a platform with another default.
            mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA512"));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return toHex(mac.doFinal(input.getBytes()));
    }

    public static String hmacSha256(String input, String key) {
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return toHex(mac.doFinal(input.getBytes()));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            int i = b;
            // Converts a signed byte to the range 0..255: -1 becomes 255, giving ff.
            if (i < 0) i += 256;
            String s = Integer.toHexString(i);
            // Pads single digits so each byte takes two characters: 10 becomes 0a, and a 32-byte
            // SHA-256 MAC gives 64 characters.
            if (s.length() == 1) s = '0' + s;
            sb.append(s);
        }
        return sb.toString();
    }

    public static String signSha512(String body) {
        // Same as signSha512Parts with a single part: the key is appended before hashing.
        body = joinNonNull(body, getSecretKey());
        return hmacSha512(body,getSecretKey());
    }

    public static void setTestMode(boolean enable) {
        HmacUtil.testMode = enable;
    }

    public static String getDefaultKey() {
        return "YOUR_HMAC_KEY";
    }

    public static String nullToEmpty(String input) {
        return input == null ? "" : input;
    }
}

/*
 * Static string helpers for display and device reporting, with no shared state. They cover
 * URL-safe Base64 decoding and masking of customer and symbol numbers. They also insert or strip
 * zeros at index 5, build a user agent and a device info string from Build fields, and check text
 * and the ADB setting. For input whose character at index 5 is not '0', padToThirteenDigits
 * followed by stripMaskedZeros gives back the original string.
 */
package app.security.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.util.Locale;

import app.helper.HashingKt;

public class FormatUtil {

    public static String decodeUrlSafeBase64(String encodedStr) {
        // Maps the URL-safe alphabet back to standard Base64 before decoding. NO_PADDING allows
        // the trailing "=" to be absent.
        String replacedStr = encodedStr
                .replace("-", "+")
                .replace("_", "/");
        byte[] bytes = Base64.decode(replacedStr, Base64.NO_PADDING | Base64.NO_WRAP);
        // The decoded bytes become text using the platform default charset.
        return new String(bytes);
    }

    // Drops the run of zeros that starts at index 5
    public static String stripMaskedZeros(String input) {
        StringBuilder result = new StringBuilder();
        boolean skipNextZeros = false;
        // For example, "12345000678" keeps "12345", drops "000" and resumes at '6', giving
        // "12345678". Zeros after the first nonzero character stay, and input of five characters
        // or fewer comes back unchanged.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (i == 5) {
                if (c == '0') {
                    skipNextZeros = true;
                } else {
                    result.append(c);
                }
            } else if (i > 5) {
                if (!skipNextZeros) {
                    result.append(c);
                } else if (c != '0') {
                    result.append(c);
                    skipNextZeros = false;
                }
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    public static String formatCardNumber(String cardNum, boolean isNumberOnly) {
        // Requires at least 13 characters when isNumberOnly is true and at least 10 otherwise, or
        // substring throws. For example, "1234567890123" with true gives "1234    -    5678    -
        // 90123", and with false gives "1234    -    5678    -    90***".
        if (cardNum == null || cardNum.isEmpty()) {
            return "";
        }
        StringBuilder formatted = new StringBuilder();
        formatted.append(cardNum.substring(0, 4));
        formatted.append("    -    ");
        formatted.append(cardNum.substring(4, 8));
        formatted.append("    -    ");
        if (isNumberOnly) {
            formatted.append(cardNum.substring(8, 13));
        } else {
            formatted.append(cardNum.substring(8, 10));
            formatted.append("***");
        }
        return formatted.toString();
    }

    public static String maskAccountNumber(String accountNumber) {
        if (accountNumber != null && !accountNumber.isEmpty()) {
            // For example, "1234567890" gives "1234-5678-90***". Characters past index 10 are
            // dropped, and fewer than 10 characters throws.
            return accountNumber.substring(0, 4) + "-" +
                    accountNumber.substring(4, 8) + "-" +
                    accountNumber.substring(8, 10) + "***";
        }
        return "";
    }

    public static String maskAccountSpaced(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "";
        }

        String masked;
        StringBuilder sb = new StringBuilder();
        // Keeps the first five characters and hides the rest. A two- or three-character tail shows
        // only its first character; a longer tail loses its last three. For example, "1234567890"
        // gives "12345 - 67***" and "1234567" gives "12345 - 6*". Input under five characters, or
        // a tail shorter than two, throws because an end index falls before the start.
        sb.append(raw, 0, 5);
        sb.append(" - ");
        String tail = raw.substring(5);

        if (tail.length() == 2) {
            sb.append(raw, 5, 6);
            sb.append("*");
        } else if (tail.length() == 3) {
            sb.append(raw, 5, 6);
            sb.append("**");
        } else {
            sb.append(raw, 5, raw.length() - 3);
            sb.append("***");
        }

        masked = sb.toString();

        return masked;
    }

    public static String maskAccountDashed(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "";
        }

        String masked;
        StringBuilder sb = new StringBuilder();
        // Same masking as maskAccountSpaced with a bare "-" separator, for example "12345678"
        // gives "12345-6**".
        sb.append(raw, 0, 5);
        sb.append("-");
        String tail = raw.substring(5);

        if (tail.length() == 2) {
            sb.append(raw, 5, 6);
            sb.append("*");
        } else if (tail.length() == 3) {
            sb.append(raw, 5, 6);
            sb.append("**");
        } else {
            sb.append(raw, 5, raw.length() - 3);
            sb.append("***");
        }

        masked = sb.toString();

        return masked;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getUserAgent() {
        // Produces name/version followed by the Android release and Build.MODEL in parentheses.
        return String.format("%s/%s (%s%s/%s)", "Acme-AuthApp", "10.0.0", "Android", Build.VERSION.RELEASE, Build.MODEL);
    }

    /**
     * Pipe-separated fields: app name with version, Android release, manufacturer, model with
     * build ID, and default locale. When a context is given, a final field holds the SHA-256 hex
     * of ANDROID_ID joined to a fixed suffix, so the raw ID itself is not included.
     */
    public static String buildDeviceInfo(Context context) {
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("Acme-AuthApp10.0.0");

        deviceInfo.append("|Android");
        deviceInfo.append(Build.VERSION.RELEASE);

        deviceInfo.append("|");
        deviceInfo.append(Build.MANUFACTURER);
        deviceInfo.append("|");
        deviceInfo.append(Build.MODEL);
        deviceInfo.append(" ");
        deviceInfo.append(Build.ID);

        deviceInfo.append("|").append(Locale.getDefault().toString());

        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceInfo.append("|").append(HashingKt.sha256Hex(androidId + "ACME-FIDO-AUTH-APP"));
        }
        return deviceInfo.toString();
    }

    public static boolean containsMultiByte(String value) {
        char[] charList = value.toCharArray();
        for (char thisChar : charList) {
            // Counts bytes in the platform default charset. Under UTF-8 a character such as 'é'
            // encodes to two bytes and returns true; pure ASCII and the empty string return false.
            if (Character.valueOf(thisChar).toString().getBytes().length >= 2) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAdbEnabled(Context context) {
        // A missing setting reads as 0, so ADB is reported off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static String replaceYenSign(String input) {
        // Every U+00A5 character becomes a backslash.
        return input.replace("\u00A5", "\\");
    }

    // Inserts zeros at index 5 so that a 7 to 12 character string becomes 13 characters long
    public static String padToThirteenDigits(String originalStr) {
        StringBuilder stringBuilder = new StringBuilder();

        if (originalStr.length() < 13 && originalStr.length() >= 7) {
            for (int i = 0; i < originalStr.length(); ++i) {
                if (i == 5) {
                    // The zero count is 13 minus the length. For example, "1234567" gets six
                    // zeros, giving "1234500000067".
                    for (int j = 0; j < 13 - originalStr.length(); ++j) {
                        stringBuilder.append('0');
                    }
                }
                stringBuilder.append(originalStr.charAt(i));
            }
        } else {
            // Input of 13 or more characters, or fewer than 7, comes back unchanged.
            return originalStr;
        }
        return stringBuilder.toString();
    }
}

/*
 * Parses dotted numeric version strings and compares them part by part. isNewerVersion builds on
 * parseVersionParts and reports mismatched part counts through Logger2.
 */
package app.security.util;

import java.util.ArrayList;
import java.util.List;

public class VersionUtil {
    public static final String TAG = "c";

    public static int parseMajorVersion(String version) {
        try {
            // For example, "10.2" gives 10. A non-numeric first part prints a stack trace and
            // rethrows.
            return Integer.parseInt(version.split("\\.")[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static List<Integer> parseVersionParts(String version) {
        try {
            List<Integer> parts = new ArrayList<>();
            // split drops trailing empty strings, so "1.2." gives [1, 2]. An empty part in the
            // middle, as in "1..2", throws NumberFormatException.
            for (String versionPart : version.split("\\.")) {
                parts.add(Integer.parseInt(versionPart));
            }
            return parts;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static boolean isNewerVersion(String latest, String current) {
        List<Integer> latestVersion = parseVersionParts(latest);
        List<Integer> currentVersion = parseVersionParts(current);

        // Versions with different part counts, such as "1.2" and "1.2.0", are never reported as
        // newer.
        if (latestVersion.size() != currentVersion.size()) {
            Logger2.logError(TAG, "ERROR : Version length is not matched");
            return false;
        }

        // The first differing part decides, so "1.10.0" is newer than "1.9.5" because 10 > 9.
        // Equal versions give false.
        for (int i = 0; i < latestVersion.size(); i++) {
            if (latestVersion.get(i) > currentVersion.get(i)) {
                return true;
            }

            if (latestVersion.get(i) < currentVersion.get(i)) {
                return false;
            }
        }

        return false;
    }

    public static boolean isLessThan(int versionNo, int targetVersion) {
        return versionNo < targetVersion;
    }
}

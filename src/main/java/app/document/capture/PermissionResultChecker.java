/*
 * Treats a permission request as granted only when its first result is PERMISSION_GRANTED; an
 * empty results array counts as denied.
 */
package app.document.capture;

import android.content.pm.PackageManager;

public class PermissionResultChecker {
    public boolean isGranted(int[] grantResults) {
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}

/*
 * Holds chip info and a status code. hasData reports whether the info has any details, and
 * hasSpecialType whether any side code equals 1, returning false when none are set.
 */
package app.document.capture;

public class ChipResult {

    public ChipInfo info;
    public int statusCode;

    public ChipResult(ChipInfo info, ApiError resultCode, int statusCode) {
        this.info = info;
        this.statusCode = statusCode;
    }

    public boolean hasData() {
        return this.info.details.length > 0;
    }

    public boolean hasSpecialType() {
        int[] types = this.info.sideCodes;
        if (types == null) return false;
        for (int type : types) {
            if (type == 1) {
                return true;
            }
        }
        return false;
    }
}

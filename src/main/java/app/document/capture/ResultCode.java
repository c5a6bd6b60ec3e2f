/*
 * Result codes with numeric values: OK is -1 and CANCEL is 0, the same values as
 * Activity.RESULT_OK and RESULT_CANCELED.
 */
package app.document.capture;

public enum ResultCode {
    OK(-1),
    CANCEL(0);

    public int code;

    private ResultCode(int i) {
        this.code = i;
    }
}

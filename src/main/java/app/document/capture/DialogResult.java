package app.document.capture;

/**
 * Dialog outcomes with integer codes: OK is -1 and CANCEL is 0.
 */
public enum DialogResult {
    OK(-1),
    CANCEL(0);
    public int code;

    DialogResult(int code) {
        this.code = code;
    }
}

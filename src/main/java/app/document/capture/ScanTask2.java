/*
 * Scan step state built around an error code; finished starts false, while description and label
 * start null.
 */
package app.document.capture;

public class ScanTask2 {
    public String description;
    public String label;
    public boolean finished;
    public ErrorCode request;

    public ScanTask2(ErrorCode request) {
        this.finished = false;
        this.request = request;
    }
}

/*
 * Holds a result code with an error flag that starts false, plus a title and a message that stay
 * null until they are set.
 */
package app.document.capture;

public class ResultHolder2 {
    public ErrorCode3 result;
    public boolean hasError;
    public String title;
    public String message;

    public ResultHolder2(ErrorCode3 cameraFacing) {
        this.hasError = false;
        this.result = cameraFacing;
    }
}

/*
 * get() builds the shared ResultBuffer on its first call and reuses it until instance is set back
 * to null.
 */
package app.document.capture;

public class ResultCollectorProvider {
    public static ResultBuffer instance;

    public static ResultBuffer get() {
        if (instance == null) {
            instance = new ResultBuffer();
        }
        return instance;
    }
}

package app.document.capture;

/**
 * Where the shutter guide goes for a detected page: under its centre.
 */
public class ShutterPosition {
    public Integer compute(int left, int right) {
        return left + (right - left) / 2;
    }
}

/*
 * Computes a centred left-right span from the frame dimensions and keeps both for later validity
 * checks.
 */
package app.document.capture;

public class FrameGeometry {
    public int width;
    public int top;
    public int height;
    public int bottom;
    public int left;
    public int right;

    public FrameGeometry(
            int screenWidth, int width,
            int start, int top,
            int height, int bottom,
            int margin, int percentage
    ) {
        this.width = width;
        this.top = top;
        this.height = height;
        this.bottom = bottom;

        // end of the range: the smaller of width and height, less top and margin
        int temp = 0;
        if (width > height) {
            temp = height - top - margin;
        } else {
            temp = width - top - margin;
        }

        // Example: width 1000, height 800, top 100, margin 20, start 0, percentage 80 gives temp
        // 680, centerX 340 and halfWidth 272, so left is 68 and right is 612; integer division
        // truncates.
        int centerX = (start + temp) / 2;
        int halfWidth = ((temp - start) * percentage / 100) / 2;
        left = centerX - halfWidth;
        right = centerX + halfWidth;
    }

    public boolean isInvalid() {
        return left == 0 || right == 0 || width == 0 || top == 0 || height == 0;
    }
}

/*
 * Turns an ARGB pixel array into a same-sized array of grey levels, ignoring alpha.
 */
package app.document.capture;

public class GrayscaleConverter {
    /**
     * Luma with the ITU-R BT.601 weights.
     */
    public static ByteGrayArray toGrayscale(PixelArray image) {
        int[] gray = new int[image.pixels.length];
        for (int i = 0; i < gray.length; i++) {
            int argb = image.pixels[i];
            int r = (argb >> 16) & 0xff;
            int g = (argb >> 8) & 0xff;
            int b = argb & 0xff;
            // Weights sum to 1000, so white stays 255 and division truncates: pure red gives
            // 76245/1000 = 76.
            gray[i] = (r * 299 + g * 587 + b * 114) / 1000;
        }
        return new ByteGrayArray(image.width, image.height, gray);
    }
}

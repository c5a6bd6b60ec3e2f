/*
 * Abstract base holding window bounds, a float transform matrix and an overlay size class for
 * subclasses to use.
 */
package app.document.capture;

abstract public class ImageMapping {

    public WindowRect bounds;
    public float[][] matrix;
    public ImageSizeClass overlay;

    public void setBounds(int winmax, int winmay, int winminX, int winminY) {
        this.bounds = new WindowRect(winmax, winmay, winminX, winminY);
    }

    public void setMatrix(float[][] matrix) {
        if (matrix != null) {
            // clone copies only the outer array, so the rows stay shared with the caller; a null
            // argument keeps the previous matrix.
            this.matrix = matrix.clone();
        }
    }

}

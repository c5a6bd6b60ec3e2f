/*
 * Holds a single ImageStore in a final field for sharing.
 */
package app.document.capture;

public class ImageHolder2 {
    public final ImageStore store;

    public ImageHolder2(ImageStore store) {
        this.store = store;
    }
}

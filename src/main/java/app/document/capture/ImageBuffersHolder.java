/*
 * Lazily creates a single shared ImageBuffers and returns that same object on every later call.
 */
package app.document.capture;

public class ImageBuffersHolder {
    public static ImageBuffers instance;

    public static ImageBuffers get() {
        if (instance == null) {
            instance = new ImageBuffers();
        }
        return instance;
    }
}

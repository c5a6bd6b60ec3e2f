package app.document.capture;

/**
 * Pairs an image source with an int index; both fields are mutable.
 */
public class ImageRequest {
    public ImageSource source;
    public int index;

    public ImageRequest(ImageSource s, int i) {
        this.source = s;
        this.index = i;
    }
}

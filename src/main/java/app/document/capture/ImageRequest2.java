package app.document.capture;

/**
 * Mutable holder for an image source, a target and a quality value.
 */
public class ImageRequest2 {
    public ImageSource source;
    public ImageTarget target;
    public int quality;

    public ImageRequest2(ImageSource source, ImageTarget target, int quality) {
        this.source = source;
        this.target = target;
        this.quality = quality;
    }
}

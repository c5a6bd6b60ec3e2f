/*
 * Static slot for one ImageCache, null until something assigns it.
 */
package app.document.capture;

public class ImageHolder {
    public static ImageCache instance;
}

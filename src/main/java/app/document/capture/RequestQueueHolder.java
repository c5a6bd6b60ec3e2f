/*
 * Static slot that holds one shared ImageCache; it stays null until something assigns it.
 */
package app.document.capture;

public class RequestQueueHolder {
    public static ImageCache instance;
}

package app.document.capture;

/**
 * Keeps the one chip session controller that the chip reading screen and the back side capture
 * share. The chip activity drops it when it is destroyed.
 */
public class WebViewDialog {
    public static ChipSessionController instance;
}

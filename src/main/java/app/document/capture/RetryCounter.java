package app.document.capture;

/**
 * The flash colours: colorPicker looks them up, randomColor keeps the one picked when the flash
 * starts.
 */
public class RetryCounter {
    public int randomColor;
    public ResourceConfig colorPicker;

    public RetryCounter(ResourceConfig colorPicker) {
        this.colorPicker = colorPicker;
    }
}

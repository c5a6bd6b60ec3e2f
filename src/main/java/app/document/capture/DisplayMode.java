/*
 * Enum pairing each display mode with an int; SHOW and HIDE share 0.
 */
package app.document.capture;

public enum DisplayMode {
    SHOW(0),
    CYAN(3),
    BLACK(6),
    RANDOM(9),
    HIDE(0);

    public int value;

    private DisplayMode(int i) {
        this.value = i;
    }
}

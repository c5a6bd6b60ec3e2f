package app.document.capture;

public interface EventHandler {
    /**
     * Single-method callback that receives a DialogResult2.
     */
    void onEvent(DialogResult2 result);
}

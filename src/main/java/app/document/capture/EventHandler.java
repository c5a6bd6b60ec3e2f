package app.document.capture;

public interface EventHandler {
    /**
     * Single-method callback that receives a ResultCode.
     */
    void onEvent(ResultCode result);
}

package app.document.capture;

/**
 * Callback that receives a ResultCode through onFrame.
 */
public interface FrameListener {

    void onFrame(ResultCode code);
}

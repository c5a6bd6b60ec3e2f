/*
 * Declares one callback that receives a ResultCode.
 */
package app.document.capture;

public interface SimpleEventListener {
    void onEvent(ResultCode finishEvent);
}

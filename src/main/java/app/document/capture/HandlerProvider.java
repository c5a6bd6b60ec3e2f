package app.document.capture;

import android.os.Handler;

/**
 * Gives the handler of a running thread, for APIs that post their callbacks to a Handler.
 */
public interface HandlerProvider {
    Handler getHandler();
}

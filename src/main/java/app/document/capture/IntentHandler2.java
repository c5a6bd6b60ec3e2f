/*
 * Single-method contract for receiving an Android Intent to handle.
 */
package app.document.capture;

import android.content.Intent;

public interface IntentHandler2 {
    void handleIntent(Intent intent);
}

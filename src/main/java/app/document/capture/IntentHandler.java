/*
 * Callback for types that react to an Android Intent.
 */
package app.document.capture;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}

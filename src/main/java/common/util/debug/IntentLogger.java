// Stand-in for the debug helper common.util.debug.IntentLogger (missing from the tree): logs an
// intent, its action, data and each extra, at debug level.
package common.util.debug;

import android.content.Intent;
import android.os.Bundle;

import org.slf4j.Logger;

public final class IntentLogger {

    private IntentLogger() {
    }

    public static void log(Logger logger, Intent intent) {
        if (!logger.isDebugEnabled()) {
            return;
        }
        if (intent == null) {
            logger.debug("intent: null");
            return;
        }
        logger.debug("intent: action={} data={}", intent.getAction(), intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                logger.debug("  extra {}={}", key, extras.get(key));
            }
        }
    }
}

/*
 * Lazily builds one process-wide RetryCounter over a shared ResourceConfig; once it is built, the
 * Resources passed to later calls have no effect.
 */
package app.document.capture;

import android.content.res.Resources;

public class ResourcesHolder {
    public static RetryCounter instance;

    public static RetryCounter getResourcesConfig(Resources resources) {
        if (instance == null) {
            if (ResourceConfigHolder.instance == null) {
                ResourceConfigHolder.instance = new ResourceConfig(resources);
            }
            ResourceConfig config = ResourceConfigHolder.instance;
            instance = new RetryCounter(config);
        }
        return instance;
    }
}

/*
 * Lazily builds one process-wide CardDetector. The detector shares the SharedRepository singleton
 * and gets a new parser, network helper, bitmap transformer, logger and tracker.
 */
package app.document.capture;

import android.content.Context;

public class CardDetectorProvider {

    public static Callback instance;

    public static Callback get(Context context) {
        if (instance == null) {
            UiMarker repository;
            // SharedHolder.lock guards creation of the shared repository, so concurrent callers
            // end up with the same SharedRepository.
            synchronized (SharedHolder.lock) {
                if (SharedHolder.instance == null) {
                    SharedHolder.instance = new SharedRepository(context);
                }
                repository = SharedHolder.instance;
            }
            FeatureEngine jsonParser = new FeatureEngine();
            NetworkHelper networkHelper = new NetworkHelper(context);
            BitmapTransformer bitmapTransformer = new BitmapTransformer(context);
            Observer2 kpiLogger = ServiceLocator.getSdk(context);
            FlowSignal tracker = new FlowSignal();

            instance = new CardDetector(repository, jsonParser, networkHelper,
                    bitmapTransformer, kpiLogger, tracker);
        }
        // Later calls return the first detector, whatever context they pass.
        return instance;
    }
}

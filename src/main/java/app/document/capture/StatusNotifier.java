/*
 * Records a status and progress as the store's current event and, for statuses that ask to be
 * reported, sends the status name to analytics.
 */
package app.document.capture;

public class StatusNotifier {

    public final ImageStore store;

    public StatusNotifier(ImageStore store) {
        this.store = store;
    }

    public void setStatus(ChipStatus status, int progress) {

        ImageStore store = this.store;
        store.state.status = new ChipStatusEvent(status, progress);

        if (status.shouldReport()) {
            ((AnalyticsLogger) store.analytics).sendErrorMessage(status.name(), "");
        }
    }
}

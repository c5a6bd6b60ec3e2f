/*
 * Groups an observer, a chip KPI reporter and a decoder into one chip marker, and none of the
 * three references changes after construction.
 */
package app.document.capture;

public class ObserverDecoderBinding implements ChipMarker {
    public final Observer2 observer;
    public final ChipKpiReporter reporter;
    public final Decoder decoder;

    public ObserverDecoderBinding(Observer2 callback, ChipKpiReporter kpiReporter, Decoder decoder) {
        this.observer = callback;
        this.reporter = kpiReporter;
        this.decoder = decoder;
    }
}

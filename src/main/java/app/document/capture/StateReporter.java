/*
 * Stores a chip read error and a progress percentage as the session state's current ReadRequest,
 * replacing the previous one. When isReportable is true, it also logs a warning under the error's
 * name with an empty message.
 */
package app.document.capture;

public class StateReporter {

    public final ChipDelegate2 session;

    public StateReporter(ChipDelegate2 session) {
        this.session = session;
    }

    public void report(ChipError state, int progressPercent) {
        ChipSessionController controller = (ChipSessionController) this.session;
        controller.state.request = new ReadRequest(state, progressPercent);
        if (state.isReportable()) {
            ((KpiLogger) controller.listener).logWarning(state.name(), "");
        }
    }
}

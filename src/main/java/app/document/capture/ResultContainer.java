package app.document.capture;

/**
 * Pairs the shared bridge holder with the session controller, so a finished read can store its
 * data and mark the session at once.
 */
public class ResultContainer {
    public final ChipBridgeHolder resultHolder;
    public final ChipDelegate2 controller;

    public ResultContainer(ChipBridgeHolder resultHolder, ChipDelegate2 controller) {
        this.resultHolder = resultHolder;
        this.controller = controller;
    }
}

/*
 * Immutable holder that passes the observer, intro fragment, config and state holders, listener,
 * and front and back ConfigEntry processors around together as one Callback2. It adds no behaviour
 * of its own.
 */
package app.document.capture;

public class ChipFlowDependencies implements Callback2 {
    public final Observer2 session;
    public final IntroEkycFragment repository;
    public final ChipConfigHolder cardLogger;
    public final FlowStateHolder processorHolder;
    public final Listener4 store;
    public final ConfigEntry frontProcessor;
    public final ConfigEntry backProcessor;

    public ChipFlowDependencies(Observer2 session, IntroEkycFragment repository, ChipConfigHolder cardLogger, FlowStateHolder processorHolder, Listener4 store, ConfigEntry frontProcessor, ConfigEntry backProcessor) {
        this.session = session;
        this.repository = repository;
        this.cardLogger = cardLogger;
        this.processorHolder = processorHolder;
        this.store = store;
        this.frontProcessor = frontProcessor;
        this.backProcessor = backProcessor;
    }
}

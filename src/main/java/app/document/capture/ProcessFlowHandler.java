/*
 * Advances a connection step by reading the connection state in the shared FlowStateHolder and
 * acting on its ordinal. One state polls itself every 500 ms, and another marks the flow finished
 * and stops the dialog lifecycle. A third starts an asynchronous verification whose results go to
 * a ChipResultCallback bound to this handler.
 */
package app.document.capture;

import java.util.Objects;

public class ProcessFlowHandler implements FlowHandler {
    public final FlowSignal analytics;
    public final ConfigEntry retryScheduler;
    public final ConfigEntry scheduler;
    public final Observer2 eventSink;
    public final IntroEkycFragment dialogHolder;
    public final ChipConfigHolder requestSource;
    public final Listener4 connector;
    public final FlowStateHolder stateHolder;

    public ProcessFlowHandler(FlowSignal analytics, Observer2 eventSink,
                            IntroEkycFragment dialogHolder, ConfigEntry scheduler,
                            ConfigEntry retryScheduler, FlowStateHolder stateInitializer,
                            ChipConfigHolder requestSource, Listener4 connector) {
        this.analytics = analytics;
        this.eventSink = eventSink;
        this.dialogHolder = dialogHolder;
        this.scheduler = scheduler;
        this.retryScheduler = retryScheduler;
        this.connector = connector;
        this.stateHolder = stateInitializer;
        this.requestSource = requestSource;
    }

    public final void processState() {
        ConnectionState3 connectionState = stateHolder.state.connectionState;
        Objects.toString(connectionState);
        analytics.getClass();
        // A null connection state throws NullPointerException at this line.
        switch (connectionState.ordinal()) {
            case 0:
                analytics.getClass();
                return;
            case 1:
                // try again after a short delay
                ChipStep step = new ChipStep() {
                    @Override
                    public void perform() {
                        processState();
                    }
                };
                retryScheduler.postDelayed(step, 500L);
                return;
            case 2:
                FlowState flowState = stateHolder.state;
                // Marks the flow as finished and not cancelled, then stops the dialog's lifecycle.
                flowState.finishedAll = true;
                flowState.cancelled = false;
                getDialogCallback().stop();
                return;
            case 3:
                ResidenceCardHelperResult chipConfig = requestSource.cardData;
                // The state moves to CONNECTING before the call, so any processState call made
                // before a result arrives sees CONNECTING. The connector must be a RemoteVerifier.
                stateHolder.state.connectionState = ConnectionState3.CONNECTING;
                ((RemoteVerifier) connector).verifyAsync(chipConfig, scheduler, retryScheduler)
                        .subscribe(new ChipResultCallback(this));
                return;
            default:
                return;
        }
    }

    /**
     * When the dialog holder has no capture result, this falls back to a lifecycle whose start and
     * stop do nothing, so callers never receive null.
     */
    public final Lifecycle getDialogCallback() {
        Lifecycle lifecycle = dialogHolder.captureResult;
        return lifecycle != null ? lifecycle : new Lifecycle() {
            @Override
            public void start() {
                analytics.getClass();
            }

            @Override
            public void stop() {
                analytics.getClass();
            }
        };
    }
}

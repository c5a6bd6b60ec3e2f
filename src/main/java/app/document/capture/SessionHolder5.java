package app.document.capture;

public class SessionHolder5 implements SessionComponent {
    public IntroEkycFragment api;
    public ConfigEntry primaryHandler;
    public ConfigEntry secondaryHandler;
    public ChipDataSource sink;
    public ChipData sender;
    public ChipDelegate2 callback;

    public SessionHolder5(IntroEkycFragment api, ConfigEntry primaryHandler,
                          ConfigEntry secondaryHandler, ChipDataSource sink,
                          ChipData sender, ChipDelegate2 callback) {
        this.api = api;
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
        this.sink = sink;
        this.sender = sender;
        this.callback = callback;
    }

    /**
     * Uses the flow view already set on the fragment (the presenter): goNext on success, goBack on
     * failure. When none is set, each call builds a new DefaultResultSender, and it is not cached.
     */
    public static ChipFlowView resolveSender(SessionHolder5 holder) {
        ChipFlowView sender = holder.api.detectorResult;
        return sender == null ? new DefaultResultSender() : sender;
    }
}

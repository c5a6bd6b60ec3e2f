/*
 * Starts uploads of captured document pages. send adds a CONNECTING entry to the listener's result
 * list and picks the screen entry for the page type. It then asks config, cast to ChipRequester,
 * for a send task whose outcome goes to a SendResultCallback built with this context and the type.
 * Every collaborator is fixed at construction.
 */
package app.document.capture;

public class FlowContext2 implements ChipListener {

    public ConfigEntry primaryScreen;
    public ConfigEntry secondaryScreen;
    public ConfigEntry tertiaryScreen;
    public ConfigEntry quaternaryScreen;

    public ChipDataSource config;
    public FlowController service;
    public ResultHolder listener;
    public ImageBuffers repository;
    public Observer2 navigator;

    public FlowContext2(ConfigEntry primaryScreen, ConfigEntry secondaryScreen, ConfigEntry tertiaryScreen,
        ConfigEntry quaternaryScreen, ChipDataSource config, FlowController service,
        ResultHolder listener, ImageBuffers repository, Observer2 navigator) {
        this.primaryScreen = primaryScreen;
        this.secondaryScreen = secondaryScreen;
        this.tertiaryScreen = tertiaryScreen;
        this.quaternaryScreen = quaternaryScreen;
        this.config = config;
        this.service = service;
        this.listener = listener;
        this.repository = repository;
        this.navigator = navigator;
    }

    /**
     * Sends one page picture to the eKYC server; its upload entry is CONNECTING until the reply,
     * then SUCCESS or ERROR (the presenter resends ERROR entries).
     */
    public void send(CapturedImage image, CaptureFrame type) {
        // FRONT picks primaryScreen, DIAGONAL picks secondaryScreen, and any other type, null
        // included, picks tertiaryScreen; quaternaryScreen is passed on every send.
        ConfigEntry screen = type == CaptureFrame.FRONT ? primaryScreen : type == CaptureFrame.DIAGONAL ? secondaryScreen : tertiaryScreen;
        UploadItem item = new UploadItem();
        item.type = type;
        item.state = ConnectionState2.CONNECTING;
        // An entry is appended on every call, so sending the same page type twice leaves two
        // entries of that type.
        listener.results.add(item);
        ((ChipRequester) config).createSendTask(type, image, screen, quaternaryScreen).onResult(new SendResultCallback(this, type));
    }
}

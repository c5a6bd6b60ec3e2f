package app.document.capture;

import asia.liquidinc.ekyc.repackage.DeviceInfoException;

public class StartVerification implements FlowMarkerA {
    public StartState state;
    public Coordinator coordinator;
    public UploadApi uploader;
    public TaskExecutor settings;
    public ConfigEntry postQueue;
    public ConfigEntry mainQueue;
    public ServiceMarker service;
    public KpiReporter kpiReporter;

    public StartVerification(StartState state, Coordinator coordinator, UploadApi uploader, TaskExecutor settings, ConfigEntry postQueue, ConfigEntry mainQueue, ServiceMarker service, KpiReporter kpiReporter) {
        this.state = state;
        this.coordinator = coordinator;
        this.uploader = uploader;
        this.settings = settings;
        this.postQueue = postQueue;
        this.mainQueue = mainQueue;
        this.service = service;
        this.kpiReporter = kpiReporter;
    }

    /**
     * The state machine, coordinator preparation and service disabling happen before the auth
     * check, so they remain in place even when start fails.
     */
    public void start() {

        state.stateMachine = new CaptureStateMachine();
        ((DefaultCoordinator) coordinator).prepare();
        state.stateMachine.started = true;
        ((ServiceHandle) service).enabled = false;

        AuthInfoScreen authInfo = settings.authInfo;
        // Without auth info, start fails with NO_API_INFO and no init request is posted.
        if (authInfo == null) {
            state.fail(InitErrorCode.NO_API_INFO);
            return;
        }

        VerifyCallback<InitErrorCode> callback = new VerifyCallback<InitErrorCode>() {
            @Override
            public void onSuccess() {

                // Both success and error are handed back on mainQueue.
                mainQueue.post(new ChipStep() {
                    @Override
                    public void perform() {
                        state.finish();
                    }
                });
            }

            @Override
            public void onError(ErrorCode3 type, Exception error) {

                // type must be an InitErrorCode.
                mainQueue.post(new ErrorStep(this, error, (InitErrorCode) type));
            }
        };

        // Configure the API client with the auth info and the current device info.
        ApiUploader apiUploader = (ApiUploader) uploader;
        try {
            ApiClient client = apiUploader.client;
            String endpoint = authInfo.endpoint;
            String apiKey = authInfo.apiKey;
            // Device info is built before anything is assigned, so on failure the client keeps its
            // earlier config and device info.
            String deviceInfo = ((DeviceInfoProvider) apiUploader.deviceInfoProvider).buildDeviceInfoJson();
            client.config = new ApiConfig(endpoint, apiKey, client.options);
            client.deviceInfo = deviceInfo;
        } catch (DeviceInfoException e) {
            callback.onError(InitErrorCode.NETWORK_ERROR_INIT, e);
        }
        postQueue.post(new InitRequest(apiUploader, callback));
    }
}

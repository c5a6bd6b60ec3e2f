/*
 * Starts the face verification request. start() first resets the flow: it installs a fresh
 * CaptureStateMachine marked as updated, prepares the coordinator and disables the service.
 * Without auth info it fails with NO_API_INFO and stops. Otherwise it configures the uploader's
 * API client from the auth info and device info, then posts an InitRequest to postQueue. That
 * request's callback sends both outcomes back through mainQueue: success requests the next step,
 * and an error becomes an ErrorStep.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.DeviceInfoException;

public class StartVerification implements FlowMarkerA {
    public FlowStateController state;
    public ConfigEntry coordinator;
    public Observer uploader;
    public TaskExecutor settings;
    public ConfigEntry postQueue;
    public ConfigEntry mainQueue;
    public ServiceMarker service;
    public KpiReporter kpiReporter;

    public StartVerification(FlowStateController state, ConfigEntry coordinator, Observer uploader, TaskExecutor settings, ConfigEntry postQueue, ConfigEntry mainQueue, ServiceMarker service, KpiReporter kpiReporter) {
        this.state = state;
        this.coordinator = coordinator;
        this.uploader = uploader;
        this.settings = settings;
        this.postQueue = postQueue;
        this.mainQueue = mainQueue;
        this.service = service;
        this.kpiReporter = kpiReporter;
    }

    public void start() {

        // The state machine is replaced before the auth check, so even a NO_API_INFO failure
        // leaves a fresh state behind.
        state.state = new CaptureStateMachine();
        coordinator.prepare();
        state.state.updated = true;
        ((ServiceHandle) service).enabled = false;

        AuthInfoScreen authInfo = settings.authInfo;
        // Missing auth info fails at once, before the uploader or either queue is touched.
        if (authInfo == null) {
            state.fail(FaceErrorType.NO_API_INFO);
            return;
        }

        // Both methods only post work to mainQueue, so their handling runs there and not on the
        // thread that calls back.
        VerifyCallback<FaceErrorType> callback = new VerifyCallback<FaceErrorType>() {
            @Override
            public void onSuccess() {

                mainQueue.post(new ChipStep() {
                    @Override
                    public void perform() {
                        state.requestNextStep();
                    }
                });
            }

            @Override
            public void onError(ErrorCode3 type, Exception error) {

                // type must be a FaceErrorType.
                mainQueue.post(new ErrorStep(StartVerification.this, error, (FaceErrorType) type));
            }
        };

        // Configure the API client with the auth info and the current device info.
        ChipDataUploader apiUploader = (ChipDataUploader) uploader;
        try {
            FaceApiClient client = apiUploader.client;
            // The token type and access token become the first two ApiSession arguments, and the
            // device info JSON is stored as the client's sessionId.
            String endpoint = authInfo.tokenType;
            String apiKey = authInfo.accessToken;
            String deviceInfo = ((DeviceInfoProvider) apiUploader.session).buildDeviceInfoJson();
            client.client = new ApiSession(endpoint, apiKey, client.reporter);
            client.sessionId = deviceInfo;
        } catch (DeviceInfoException e) {
            // A device-info failure goes through the same callback, so it also reaches mainQueue
            // as an ErrorStep with NETWORK_ERROR_INIT, and no init request is posted.
            callback.onError(FaceErrorType.NETWORK_ERROR_INIT, e);
            return;
        }
        // The init request runs from postQueue, and its result comes back through callback.
        postQueue.post(new InitRequest(apiUploader, callback));
    }
}

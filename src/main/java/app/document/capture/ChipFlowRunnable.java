/*
 * Queues one capture result on the session store and tries to send the whole queue. Sending needs
 * both auth info and a retained device id; without either, the log waits in pendingLogs. After a
 * successful send or a rejection the queue is cleared. After other API, upload or I/O failures it
 * is kept, so a later run resends it together with the next result.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ApiException;
import asia.liquidinc.ekyc.repackage.LogUploadException;
import asia.liquidinc.ekyc.repackage.LogUploadRejectedException;

import java.io.IOException;

public class ChipFlowRunnable implements ChipStep {
    public final KpiLogger logger;
    public final CaptureResultInfo result;

    public ChipFlowRunnable(KpiLogger logger, CaptureResultInfo result) {
        this.logger = logger;
        this.result = result;
    }

    @Override
    public void perform() {
        KpiLogger pa = this.logger;
        RetentionData deviceId = pa.deviceInfo.retentionData;
        AuthInfoScreen authInfo = pa.settings.authInfo;
        SessionStore session = pa.sessionStore;
        CaptureResultInfo sessionLog = this.result;
        // The result is queued before the credential check, so it is never lost just because auth
        // info or the device id is missing.
        session.pendingLogs.add(sessionLog);
        if (authInfo != null && deviceId != null) {
            String accessToken = authInfo.accessToken;
            String deviceIdentifier = deviceId.id;
            String tokenType = authInfo.tokenType;
            LogApiClient apiService = session.apiClient;
            // The HTTP client is created the first time it is needed, from tokenType and the
            // client config, and reused afterwards.
            if (session.apiClient.httpClient == null) {
                session.apiClient.httpClient = new HttpClient(tokenType, apiService.config);
            }
            try {
                // Every pending log is converted, not just this run's result, so earlier unsent
                // logs go out in the same request.
                LogSerializer requestModel = RequestConverter.toRequestModels(session.pendingLogs);
                String deviceSpecs = ((DeviceInfoProvider) session.deviceInfoSource).buildDeviceInfoJson();
                session.apiClient.sendLogs(deviceIdentifier, accessToken, deviceSpecs, requestModel);
                session.pendingLogs.clear();
                return;
            } catch (LogUploadRejectedException rejectedError) {
                // 送信できなかったログは破棄する
                session.pendingLogs.clear();
                return;
            } catch (ApiException | LogUploadException | IOException ignored) {
                // The queue is left intact so the next perform retries these logs.
                return;
            }
        }
    }
}

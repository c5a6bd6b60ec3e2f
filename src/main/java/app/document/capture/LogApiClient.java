package app.document.capture;

import asia.liquidinc.ekyc.repackage.ApiException;
import asia.liquidinc.ekyc.repackage.LogUploadException;
import asia.liquidinc.ekyc.repackage.LogUploadRejectedException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the log API. httpClient stays null until the first upload sets it.
 */
public class LogApiClient {
    public final RequestBuilder requestBuilder;
    public final FlowSignal config;
    public HttpClient httpClient;

    public LogApiClient(RequestBuilder requestBuilder, FlowSignal config) {
        this.requestBuilder = requestBuilder;
        this.config = config;
    }

    /**
     * Posts the queued logs with the device id and device info, the access token sent as the API
     * key. A 4xx status means the server refused these logs; any other status but 200 and 201 is
     * a LogUploadException.
     */
    public void sendLogs(String deviceId, String accessToken, String deviceSpecs, LogSerializer logs)
            throws ApiException, LogUploadException, LogUploadRejectedException, IOException {
        String body;
        try {
            JSONObject json = new JSONObject(logs.toJson());
            json.put("deviceId", deviceId);
            json.put("deviceInfo", new JSONObject(deviceSpecs));
            body = json.toString();
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        List<TextPair> headers = Arrays.asList(new TextPair("X-Ekyc-Api-Key", accessToken), new TextPair("X-Ekyc-Api-Version", "1.1.0"), new TextPair("X-Ekyc-Current-Language", Locale.getDefault().getLanguage()));
        ResultRecord request = ((RequestFactory) this.requestBuilder).buildJsonRequest(LogEndpoint.LOGS, headers, body);
        HttpResponse response = this.httpClient.execute(request);
        if (response.statusCode >= 400 && response.statusCode < 500) {
            throw new LogUploadRejectedException();
        }
        if (!response.isSuccessful()) {
            throw new LogUploadException();
        }
    }
}

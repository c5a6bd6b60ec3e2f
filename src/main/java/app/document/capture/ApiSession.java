/*
 * Wraps one API session: requests go through an HttpClient built from the endpoint and logger, and
 * buildHeaders gives the four headers with the key, version, device info and language.
 */
package app.document.capture;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One eKYC API session: the server endpoint, which also names the environment, and the API key
 * sent with every request.
 */
public class ApiSession {
    public final String endpoint;
    public final String apiKey;
    public final HttpClient httpClient;

    public ApiSession(String endpoint, String apiKey, FlowSignal logger) {
        this.endpoint = endpoint;
        this.apiKey = apiKey;
        this.httpClient = new HttpClient(endpoint, logger);
    }

    /**
     * The endpoint string itself stands for the environment; no separate name is kept.
     */
    public String getEnvironment() {
        return endpoint;
    }

    /**
     * The language header reads the default locale on each call, so a locale change shows in the
     * next call's headers.
     */
    public List<TextPair> buildHeaders(String deviceInfo, String version) {
        return Arrays.asList(new TextPair("X-Ekyc-Api-Key", apiKey), new TextPair("X-Ekyc-Api-Version", version),
                new TextPair("X-Ekyc-Device-Info", deviceInfo), new TextPair("X-Ekyc-Current-Language", Locale.getDefault().getLanguage()));
    }

    public HttpResponse execute(ResultRecord request) throws IOException {
        return httpClient.execute(request);
    }
}

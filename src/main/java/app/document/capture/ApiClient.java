/*
 * Sends one JSON confirmation request and treats any reply other than HTTP 200 as an error.
 * configure must run before sendRequest, because it stores the User-Agent and creates the
 * HttpClient that sendRequest uses. requestSender must be a RequestFactory, because sendRequest
 * casts it to one. Headers are rebuilt on every call.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ApiRequestException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ApiClient {
    public FlowSignal logger;
    public HttpClient httpClient;
    public RequestBuilder requestSender;
    public String userAgent;

    public ApiClient(final FlowSignal logger, final RequestBuilder requestSender) {
        this.logger = logger;
        this.requestSender = requestSender;
    }

    /**
     * Returns a fixed-size list of four headers in this order: API key s, API version s2, the
     * User-Agent stored by configure, and the language code of the JVM default locale (for example
     * "ja" on a Japanese-locale device).
     */
    public final List<TextPair> buildHeaders(final String s, final String s2) {
        return Arrays.asList(new TextPair("X-Ekyc-Api-Key", s), new TextPair("X-Ekyc-Api-Version", s2), new TextPair("User-Agent", this.userAgent), new TextPair("X-Ekyc-Current-Language", Locale.getDefault().getLanguage()));
    }

    public void configure(final String s, final String userAgent) {
        this.userAgent = userAgent;
        this.httpClient = new HttpClient(s, this.logger);
    }

    public void sendRequest(final String p0, final String p1) throws ApiRequestException, HttpStatusException, IOException {
        // p0 becomes the API key header and the version is fixed at 1.1.0. p1 is wrapped in a
        // ConfirmEndpoint as the JSON payload, and the builder gets an empty string as its third
        // argument.
        final List<TextPair> headers = this.buildHeaders(p0, "1.1.0");
        final RequestFactory requestFactory = (RequestFactory) this.requestSender;
        final ConfirmEndpoint jsonPayload = new ConfirmEndpoint(p1);
        final ResultRecord buildJsonRequest = requestFactory.buildJsonRequest(jsonPayload, headers, "");
        final HttpResponse execute = this.httpClient.execute(buildJsonRequest);
        // Only 200 counts as success, so 201 or 204 also throw. The exception carries both the
        // status and the body. On success the method returns nothing.
        if (execute.statusCode != 200) {
            throw new HttpStatusException(execute.statusCode, execute.body);
        }
    }
}

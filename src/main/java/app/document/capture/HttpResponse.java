/*
 * Status code and raw body of a single HTTP reply.
 */
package app.document.capture;

import java.net.HttpURLConnection;

public class HttpResponse {
    public int statusCode;
    public String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * Only 200 and 201 count as success; 204 or any redirect returns false.
     */
    public boolean isSuccessful() {
        return statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

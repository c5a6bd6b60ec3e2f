package app.document.capture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends a ResultRecord to the server at baseUrl: the record path with its query pairs, its
 * method, its headers and its JSON body. Any status comes back as an HttpResponse; only I/O
 * failures throw.
 */
public class HttpClient {
    public final String baseUrl;
    public final FlowSignal logger;

    public HttpClient(String baseUrl, FlowSignal logger) {
        this.baseUrl = baseUrl;
        this.logger = logger;
    }

    public HttpResponse execute(ResultRecord request) throws IOException {
        StringBuilder url = new StringBuilder(baseUrl).append(request.requestId);
        String separator = "?";
        for (TextPair query : request.detections) {
            url.append(separator).append(URLEncoder.encode(query.key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(query.value, "UTF-8"));
            separator = "&";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(request.header.name());
            if (request.frames != null) {
                for (TextPair header : request.frames) {
                    // A header without a value, such as an unset User-Agent, is left out.
                    if (header.value != null) {
                        connection.setRequestProperty(header.key, header.value);
                    }
                }
            }
            if (request.sessionId != null) {
                byte[] body = request.sessionId.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(status, readBody(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A missing stream reads as an empty body.
     */
    public static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}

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
 * method, its headers and its JSON or multipart body. Any status comes back as an HttpResponse; only I/O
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
            } else if (request.documents != null) {
                byte[] body = writeMultipart(request.documents, request.message);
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
     * Writes the parts as multipart/form-data (RFC 7578) with the boundary the request's
     * Content-Type names. A part with a title is a file named by it; detail is its content type.
     * Byte arrays go out as they are, any other value as UTF-8 text.
     */
    public static byte[] writeMultipart(java.util.List<Result> parts, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Result part : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(part.code).append('"');
            if (part.title != null) {
                head.append("; filename=\"").append(part.title).append('"');
            }
            head.append("\r\n");
            if (part.detail != null) {
                head.append("Content-Type: ").append(part.detail).append("\r\n");
            }
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            Object value = part.value;
            if (value instanceof byte[]) {
                out.write((byte[]) value);
            } else if (value != null) {
                out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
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

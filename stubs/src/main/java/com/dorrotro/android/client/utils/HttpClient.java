package com.dorrotro.android.client.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the FIDO client SDK core's HTTP client (vendor code, not in the first commit): one
 * request to the FIDO server (gateway) and its answer, over HttpURLConnection. After sendRequest it
 * holds the status code, the body (the error body for an error status), the response headers and,
 * over TLS, the server's certificate (base64url DER) for UAF's tlsServerCertificate channel binding.
 */
public class HttpClient {

    public enum HttpMethod {
        GET, POST
    }

    private final URL url;
    private final HttpMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String message;
    private String cookies = "";
    private String[] allowedSslProtocols = new String[0];
    private boolean followRedirects = true;
    private int statusCode;
    private String response;
    private Map<String, List<String>> responseHeaders = new LinkedHashMap<>();
    private String tlsCert;

    public HttpClient(String url, HttpMethod method, Context context) throws MalformedURLException {
        this.url = new URL(url);
        this.method = method;
    }

    public HttpClient addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HttpClient setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Adds cookies ("a=1;b=2;") to those sent. */
    public HttpClient addCookies(String more) {
        cookies += more;
        return this;
    }

    public HttpClient setCookies(String cookies) {
        this.cookies = cookies == null ? "" : cookies;
        return this;
    }

    /** The only TLS protocols to enable; an empty list keeps the platform's. */
    public HttpClient setAllowedSSLProtocols(String[] protocols) {
        allowedSslProtocols = protocols == null ? new String[0] : protocols;
        return this;
    }

    public HttpClient setFollowRedirects(boolean follow) {
        followRedirects = follow;
        return this;
    }

    public HttpClient sendRequest() throws IOException, CertificateEncodingException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setInstanceFollowRedirects(followRedirects);
            if (connection instanceof HttpsURLConnection && allowedSslProtocols.length > 0) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(
                        new ProtocolsSocketFactory(((HttpsURLConnection) connection).getSSLSocketFactory(), allowedSslProtocols));
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (method == HttpMethod.POST && message != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(message.getBytes(Charsets.utf8Charset));
                }
            }
            statusCode = connection.getResponseCode();
            responseHeaders = connection.getHeaderFields();
            if (connection instanceof HttpsURLConnection) {
                Certificate[] chain = ((HttpsURLConnection) connection).getServerCertificates();
                if (chain.length > 0) {
                    tlsCert = Base64.encodeToString(chain[0].getEncoded(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                }
            }
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response = in == null ? "" : read(in);
            return this;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), Charsets.utf8Charset);
        }
    }

    public String getResponse() {
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The response header's values, null when absent. */
    public List<String> getHeader(String name) {
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if (header.getKey() != null && header.getKey().equalsIgnoreCase(name)) {
                return new ArrayList<>(header.getValue());
            }
        }
        return null;
    }

    public String getTlsCert() {
        return tlsCert;
    }

    public void setTlsCert(String cert) {
        tlsCert = cert;
    }

    /** Enables only the allowed protocols on each TLS socket. */
    private static final class ProtocolsSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory base;
        private final String[] protocols;

        ProtocolsSocketFactory(SSLSocketFactory base, String[] protocols) {
            this.base = base;
            this.protocols = protocols;
        }

        private Socket allow(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(protocols);
            }
            return socket;
        }

        @Override public String[] getDefaultCipherSuites() { return base.getDefaultCipherSuites(); }
        @Override public String[] getSupportedCipherSuites() { return base.getSupportedCipherSuites(); }
        @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException { return allow(base.createSocket(s, host, port, autoClose)); }
        @Override public Socket createSocket(String host, int port) throws IOException { return allow(base.createSocket(host, port)); }
        @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException { return allow(base.createSocket(host, port, localHost, localPort)); }
        @Override public Socket createSocket(InetAddress host, int port) throws IOException { return allow(base.createSocket(host, port)); }
        @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException { return allow(base.createSocket(address, port, localAddress, localPort)); }
    }
}

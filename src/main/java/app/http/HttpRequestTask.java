/*
 * Sends one HTTP request on its own thread and returns the result through a field plus an
 * interrupt rather than a callback. A caller sets callerThread, calls execute, then treats an
 * interrupt as the signal to read response. Any exception in send becomes a response with a
 * synthetic status and a null body.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import app.document.capture.HttpResponse;

/**
 * HTTP 要求を別スレッドで送り、応答を {@link #response} に置いてから {@link #callerThread} に割り込む。
 * タイムアウトは状態コード 16001、その他の失敗は 16999 の応答になる。
 */
public class HttpRequestTask {
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean doOutput;
    public Thread callerThread;
    /**
     * Written by the worker just before it interrupts callerThread, so the caller should read it
     * only once it has seen the interrupt.
     */
    public HttpResponse response;

    public HttpRequestTask(int connectTimeout, int readTimeout, boolean doOutput) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.doOutput = doOutput;
    }

    /** params: URL、メソッド、Content-Type、本文。 */
    public void execute(final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // params needs at least four entries; with fewer, the worker throws here and no
                // interrupt is sent.
                response = send(params[0], params[1], params[2], params[3]);
                if (callerThread != null) {
                    callerThread.interrupt();
                }
            }
        }).start();
    }

    public HttpResponse send(String url, String method, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoOutput(doOutput);
            // body is read only when doOutput is true, so it may be null for requests sent without
            // one.
            if (doOutput) {
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Codes of 400 and up carry their body on the error stream, which can be null; the
            // response body is then an empty string.
            InputStream in = (status < 400) ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            return new HttpResponse(status, buffer.toString("UTF-8"));
        } catch (SocketTimeoutException e) {
            return new HttpResponse(16001, null);
        } catch (Exception e) {
            return new HttpResponse(16999, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

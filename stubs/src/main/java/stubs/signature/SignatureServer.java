/*
 * SignatureServer: stand-in for the signature-verification host that app.mynumber.read.LicenseReader
 * and ResidenceCardReader post to (app.crypto.CryptoUtils.SIGNATURE_SERVICE, set by the system
 * property fidoapp.signature.server), which can't be had here. A small HTTP server on 127.0.0.1:
 * POST /signature/verification takes the JSON CryptoUtils.buildRequestBody writes (digest: the
 * SHA-256 of the signed card data, signature, certificate: the signer's X.509 certificate as PEM,
 * document_type, format, signer; byte fields Base64) and checks for real that signature is the
 * certificate's RSA PKCS#1 v1.5 signature of that SHA-256 digest: 200 {"valid": true|false}, 400
 * for a request it can't read.
 */
package stubs.signature;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureServer {
    /** DER prefix of a DigestInfo for SHA-256, which the signature holds before the digest. */
    static final byte[] SHA256_DIGEST_INFO = Base64.getDecoder().decode("MDEwDQYJYIZIAWUDBAIBBQAEIA==");

    final HttpServer server;

    SignatureServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/signature/verification", this::verification);
        server.start();
    }

    public static SignatureServer start(int port) {
        try {
            return new SignatureServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Signature stand-in could not start on port " + port, e);
        }
    }

    /** The base URL (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void verification(HttpExchange x) throws IOException {
        int status;
        String body;
        try {
            if (!"POST".equals(x.getRequestMethod())) throw new IllegalArgumentException("POST only");
            JSONObject q = new JSONObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (q.optString("signer").isEmpty() || q.optString("document_type").isEmpty()) {
                throw new IllegalArgumentException("signer and document_type are needed");
            }
            boolean valid = valid(bytes(q, "digest"), bytes(q, "signature"), bytes(q, "certificate"));
            status = 200;
            body = new JSONObject().put("valid", valid).toString();
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            body = "{\"error\":\"" + e.getMessage().replace("\"", "'") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    /** Whether signature is the certificate key's PKCS#1 v1.5 signature of the SHA-256 digest. */
    static boolean valid(byte[] digest, byte[] signature, byte[] pem) {
        try {
            Signature s = Signature.getInstance("NONEwithRSA");
            s.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem)));
            s.update(SHA256_DIGEST_INFO);
            s.update(digest);
            return digest.length == 32 && s.verify(signature);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    static byte[] bytes(JSONObject q, String name) throws JSONException {
        return Base64.getMimeDecoder().decode(q.getString(name));
    }

    public static void main(String[] args) {
        System.out.println("Signature stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8082).url());
    }
}

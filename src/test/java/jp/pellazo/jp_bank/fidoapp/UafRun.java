package jp.pellazo.jp_bank.fidoapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.ProtocolType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fido.client.FidoClient;

/**
 * Runs the FIDO client as the app's flows do (FidoClient.process on a worker thread) with UAF requests
 * as a server makes them, follows the authenticator screens it starts, and checks the assertions it
 * gives as a server would (signature over the KRD / signed data with the registered key).
 */
public final class UafRun {

    public static final String APP_ID = "https://facets.example/app/fido/facets.uaf";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Future<AppSDK2.ResponseData> pending;

    public UafRun() {
        AppSDK2.authenticator = null;
        // a client of this test's application, made as the app's start makes one: FidoClient.sdk may
        // be an earlier test's (a static outlives its application), and the app's start has already
        // initialized this application's SDK, which then makes no new client
        FidoClient.sdk = null;
        MyApplication.appSdk = AppSDKFactory.createInstance(ProtocolType.UAF);
        new FidoClient(null).initialize();
    }

    /** A server's UAF request: op Reg or Auth, accepting the AAIDs given, with a text transaction or none. */
    public static String request(String op, String transaction, String... aaids) throws Exception {
        JSONArray accepted = new JSONArray();
        for (String aaid : aaids) {
            accepted.put(new JSONArray().put(new JSONObject().put("aaid", new JSONArray().put(aaid))));
        }
        JSONObject request = new JSONObject()
                .put("header", new JSONObject().put("upv", new JSONObject().put("major", 1).put("minor", 0))
                        .put("op", op).put("appID", APP_ID).put("serverData", "sd"))
                .put("challenge", "challenge-" + System.nanoTime())
                .put("policy", new JSONObject().put("accepted", accepted));
        if (op.equals("Reg")) {
            request.put("username", "1000000001");
        }
        if (transaction != null) {
            request.put("transaction", new JSONArray().put(new JSONObject().put("contentType", "text/plain")
                    .put("content", encode(transaction.getBytes(StandardCharsets.UTF_8)))));
        }
        String message = new JSONObject().put("uafProtocolMessage", new JSONArray().put(request).toString()).toString();
        return encode(message.getBytes(StandardCharsets.UTF_8));
    }

    public void start(String message) {
        pending = worker.submit(() -> new FidoClient(null).process(message, new HashMap<>()));
    }

    /** The next screen the client starts, built and shown; a Samsung Pass check on the way is run. */
    public <T extends Activity> T next(Class<T> type) {
        return screen(type, () -> pending.isDone());
    }

    /**
     * The next screen of type that an authenticator starts, built and shown, running the app's
     * screens started before it (the Samsung Pass check); fails when done holds first.
     */
    public static <T extends Activity> T screen(Class<T> type, BooleanSupplier done) {
        while (true) {
            Intent[] started = new Intent[1];
            assertTrue("no screen started", AppRun.runUntil(() ->
                    (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                            || done.getAsBoolean(), 20000));
            assertNotNull("ended without starting " + type.getSimpleName(), started[0]);
            if (started[0].getComponent() == null) {
                continue; // a hand-off to another app (the browser)
            }
            if (started[0].getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, started[0]).setup().get();
            }
            try {
                Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class),
                        started[0]).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    public boolean isDone() {
        return pending.isDone();
    }

    public AppSDK2.ResponseData result() throws Exception {
        assertTrue("the client did not finish", AppRun.runUntil(() -> pending.isDone(), 20000));
        return pending.get();
    }

    /** The assertion of a response message. */
    public static byte[] assertion(AppSDK2.ResponseData response) throws Exception {
        JSONObject message = new JSONObject(new String(decode(response.message), StandardCharsets.UTF_8));
        return decode(new JSONArray(message.getString("uafProtocolMessage")).getJSONObject(0)
                .getJSONArray("assertions").getJSONObject(0).getString("assertion"));
    }

    /** Checks a registration assertion's attestation and gives its key. */
    public static PublicKey registered(byte[] assertion) throws Exception {
        byte[] krd = element(assertion, 4, 0x3E03);
        PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(value(krd, 0x2E0C)));
        assertTrue("attestation", verify(key, krd, value(element(assertion, 4, 0x3E08), 0x2E06)));
        return key;
    }

    /** Whether an authentication assertion is signed by key. */
    public static boolean signedBy(byte[] assertion, PublicKey key) throws Exception {
        return verify(key, element(assertion, 4, 0x3E04), value(assertion, 0x2E06));
    }

    /** The AAID in a registration or authentication assertion. */
    public static String aaid(byte[] assertion) {
        byte[] inner = element(assertion, 4, 0x3E03) != null ? element(assertion, 4, 0x3E03) : element(assertion, 4, 0x3E04);
        return new String(value(inner, 0x2E0B), StandardCharsets.US_ASCII);
    }

    /** The transaction content hash in an authentication assertion. */
    public static byte[] tcHash(byte[] assertion) {
        return value(element(assertion, 4, 0x3E04), 0x2E10);
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }

    /** The value of the first TLV tagged tag inside the TLV tlv. */
    private static byte[] value(byte[] tlv, int tag) {
        byte[] element = element(tlv, 4, tag);
        return element == null ? null : java.util.Arrays.copyOfRange(element, 4, element.length);
    }

    /** The whole first TLV tagged tag among those from offset on in data. */
    private static byte[] element(byte[] data, int offset, int tag) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        in.position(offset);
        while (in.remaining() >= 4) {
            int start = in.position();
            int t = in.getShort() & 0xffff;
            int length = in.getShort() & 0xffff;
            if (t == tag) {
                return java.util.Arrays.copyOfRange(data, start, start + 4 + length);
            }
            in.position(in.position() + length);
        }
        return null;
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.URL_SAFE);
    }
}

package com.dorrotro.android.client.appsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.dorrotro.android.client.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the FIDO client SDK core's client (vendor code, not in the first commit): a FIDO UAF
 * 1.0 client with the members fido.client.FidoClient and the in-tree vendor code call, running the
 * authenticator in {@link #authenticator}.
 *
 * Every message it takes or gives is UTF-8 JSON in base64url without padding (the form in which the
 * in-tree OOB code reads the server's messages):
 * - initOperation gives UAF's GetUAFRequest, for the server to answer with a UAF request:
 *   {"op": "Reg" | "Auth" | "Dereg", "context": RPData.OOBData or ""}.
 * - process takes the server's UAF request as UAF's UAFMessage, {"uafProtocolMessage": "[request]"},
 *   and for Reg and Auth gives the response in the same form: [{"header": the request's header,
 *   "fcParams": base64url of {"appID", "challenge", "facetID", "channelBinding"}, "assertions":
 *   [{"assertionScheme": "UAFV1TLV", "assertion": base64url TLV}]}], the authenticator signing the
 *   SHA-256 of the fcParams text. Dereg removes the keys it names and gives no message.
 */
public class AppSDK2 {

    private static final String TAG = AppSDK2.class.getSimpleName();

    public enum Operation {
        REG, AUTH, DELETE_REG, OOB_REG, OOB_AUTH
    }

    /** What the app tells the client about one operation. */
    public static class RPData {
        public Activity callerActivity;
        public String OOBData;
        public boolean checkPolicy = true;
        public Map<String, String> channelBindings;
        public boolean remote;
    }

    public static class ResponseData {
        public ResultType status;
        public String message;

        ResponseData(ResultType status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    /** The authenticator the client runs; another (the in-tree authenticators) can be put here. */
    public static UafAuthenticator authenticator = new SoftUafAuthenticator();

    private final Context context;
    private IAppSDK appSdk;

    public AppSDK2(Context context) {
        this.context = context;
    }

    /** Adds the initialised protocol SDK and returns this; without one every operation fails. */
    public AppSDK2 addAppSDK(IAppSDK appSdk) {
        this.appSdk = appSdk;
        return this;
    }

    public ResponseData initOperation(Operation operation, RPData rpData) {
        if (appSdk == null || operation == null) {
            return new ResponseData(ResultType.FAILURE, null);
        }
        String op = operation == Operation.REG || operation == Operation.OOB_REG ? "Reg"
                : operation == Operation.DELETE_REG ? "Dereg" : "Auth";
        try {
            JSONObject request = new JSONObject().put("op", op).put("context", rpData.OOBData == null ? "" : rpData.OOBData);
            return new ResponseData(ResultType.SUCCESS, encode(request.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            return new ResponseData(ResultType.FAILURE, null);
        }
    }

    public ResponseData process(RPData rpData, String message) {
        if (appSdk == null) {
            return new ResponseData(ResultType.FAILURE, null);
        }
        Context caller = rpData.callerActivity != null ? rpData.callerActivity : context;
        try {
            JSONObject request = new JSONArray(new JSONObject(new String(decode(message), StandardCharsets.UTF_8))
                    .getString("uafProtocolMessage")).getJSONObject(0);
            JSONObject header = request.getJSONObject("header");
            String op = header.getString("op");
            String facetId = facetId(caller);
            String appId = header.optString("appID", "").isEmpty() ? facetId : header.getString("appID");
            if (op.equals("Dereg")) {
                JSONArray keys = request.getJSONArray("authenticators");
                for (int i = 0; i < keys.length(); i++) {
                    String aaid = keys.getJSONObject(i).optString("aaid", "");
                    if (aaid.isEmpty() || aaid.equalsIgnoreCase(authenticator.getAaid())) {
                        authenticator.deregister(caller, appId, keys.getJSONObject(i).optString("keyID", ""));
                    }
                }
                return new ResponseData(ResultType.SUCCESS, null);
            }
            List<String> keyIds = new ArrayList<>();
            if (!accepts(request.optJSONObject("policy"), keyIds) && rpData.checkPolicy) {
                return new ResponseData(ResultType.FAILURE, null);
            }
            JSONObject channelBinding = new JSONObject();
            if (rpData.channelBindings != null) {
                for (Map.Entry<String, String> binding : rpData.channelBindings.entrySet()) {
                    if (binding.getValue() != null) {
                        channelBinding.put(binding.getKey(), binding.getValue());
                    }
                }
            }
            String fcParams = encode(new JSONObject().put("appID", appId).put("challenge", request.getString("challenge"))
                    .put("facetID", facetId).put("channelBinding", channelBinding).toString().getBytes(StandardCharsets.UTF_8));
            byte[] finalChallengeHash = sha256(fcParams.getBytes(StandardCharsets.UTF_8));
            byte[] assertion;
            if (op.equals("Reg")) {
                assertion = authenticator.register(caller, appId, request.getString("username"), finalChallengeHash);
            } else if (op.equals("Auth")) {
                JSONArray transaction = request.optJSONArray("transaction");
                byte[] tcHash = transaction == null ? null : sha256(decode(transaction.getJSONObject(0).getString("content")));
                assertion = authenticator.sign(caller, appId, keyIds, finalChallengeHash, tcHash);
                if (assertion == null) {
                    return new ResponseData(ResultType.KEY_DISAPPEARED_PERMANENTLY, null);
                }
            } else {
                return new ResponseData(ResultType.SERVER_ERROR, null);
            }
            JSONObject response = new JSONObject().put("header", header).put("fcParams", fcParams).put("assertions",
                    new JSONArray().put(new JSONObject().put("assertionScheme", "UAFV1TLV").put("assertion", encode(assertion))));
            String uafMessage = new JSONObject().put("uafProtocolMessage", new JSONArray().put(response).toString()).toString();
            return new ResponseData(ResultType.SUCCESS, encode(uafMessage.getBytes(StandardCharsets.UTF_8)));
        } catch (AppSDKException e) {
            return new ResponseData(e.getResultType(), null);
        } catch (JSONException | IllegalArgumentException e) {
            Logger.e(TAG, "Malformed UAF message", e);
            return new ResponseData(ResultType.SERVER_ERROR, null);
        } catch (GeneralSecurityException e) {
            Logger.e(TAG, "Authenticator failed", e);
            return new ResponseData(ResultType.FAILURE, null);
        }
    }

    /** Removes the keys of appId on the authenticator with the AAID aaid, or on any when aaid is empty. */
    public void clearLocalRegistrations(Activity activity, String appId, String aaid) {
        if (aaid == null || aaid.isEmpty() || aaid.equalsIgnoreCase(authenticator.getAaid())) {
            try {
                authenticator.deregister(activity != null ? activity : context, appId, "");
            } catch (JSONException e) {
                Logger.e(TAG, "Cannot read the registrations", e);
            }
        }
    }

    /**
     * Whether the UAF policy (none: any) accepts the authenticator; adds to keyIds the keyIDs its
     * matching criteria name, and leaves keyIds empty when one of them takes any key.
     */
    private static boolean accepts(JSONObject policy, List<String> keyIds) throws JSONException {
        if (policy == null) {
            return true;
        }
        boolean accepted = false, anyKey = false;
        JSONArray sets = policy.getJSONArray("accepted");
        for (int i = 0; i < sets.length(); i++) {
            for (int j = 0; j < sets.getJSONArray(i).length(); j++) {
                JSONObject criteria = sets.getJSONArray(i).getJSONObject(j);
                JSONArray aaids = criteria.optJSONArray("aaid");
                boolean ours = aaids == null;
                for (int k = 0; aaids != null && k < aaids.length(); k++) {
                    ours |= aaids.getString(k).equalsIgnoreCase(authenticator.getAaid());
                }
                if (ours) {
                    accepted = true;
                    JSONArray ids = criteria.optJSONArray("keyIDs");
                    anyKey |= ids == null;
                    for (int k = 0; ids != null && k < ids.length(); k++) {
                        keyIds.add(ids.getString(k));
                    }
                }
            }
        }
        if (anyKey) {
            keyIds.clear();
        }
        return accepted;
    }

    /** UAF's facet ID of an Android app, from its signing certificate; its package name when unsigned. */
    private static String facetId(Context caller) throws GeneralSecurityException {
        try {
            Signature[] signatures = caller.getPackageManager()
                    .getPackageInfo(caller.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return "android:apk-key-hash:" + Base64.encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest(signatures[0].toByteArray()), Base64.NO_WRAP | Base64.NO_PADDING);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // unsigned, as under Robolectric
        }
        return caller.getPackageName();
    }

    private static byte[] sha256(byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.URL_SAFE);
    }
}

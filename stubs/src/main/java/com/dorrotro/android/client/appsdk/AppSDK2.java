package com.dorrotro.android.client.appsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the FIDO client SDK core's client (vendor code, not in the first commit): a FIDO UAF
 * 1.0 client with the members fido.client.FidoClient and the in-tree vendor code call, running the
 * app's authenticators (see {@link #authenticators}): of those the server's policy accepts (all, when
 * none is and the caller does not check the policy) and, to sign, that hold a key the policy names,
 * the user picks one on SelectAuthenticatorActivity when there are several.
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

    /**
     * The only authenticator the client runs when set (a run that wants no user verification puts a
     * SoftUafAuthenticator here); null, the client runs the app's own authenticators.
     */
    public static UafAuthenticator authenticator = null;

    private static final String PRELOADED_ASM = "com.dorrotro.android.uaf.asmcore.PreloadedAsm";
    private static final String SELECT_ACTIVITY = "com.dorrotro.android.uaf.framework.service.SelectAuthenticatorActivity";
    private static final long CHOICE_TIMEOUT_MS = 120000;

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
            List<UafAuthenticator> all = authenticators(caller);
            if (op.equals("Dereg")) {
                JSONArray keys = request.getJSONArray("authenticators");
                for (int i = 0; i < keys.length(); i++) {
                    String aaid = keys.getJSONObject(i).optString("aaid", "");
                    for (UafAuthenticator authenticator : all) {
                        if (aaid.isEmpty() || aaid.equalsIgnoreCase(authenticator.getAaid())) {
                            authenticator.deregister(caller, appId, keys.getJSONObject(i).optString("keyID", ""));
                        }
                    }
                }
                return new ResponseData(ResultType.SUCCESS, null);
            }
            Map<UafAuthenticator, List<String>> candidates = accepted(request.optJSONObject("policy"), all);
            if (candidates.isEmpty()) {
                if (rpData.checkPolicy) {
                    return new ResponseData(ResultType.FAILURE, null);
                }
                for (UafAuthenticator authenticator : all) {
                    candidates.put(authenticator, new ArrayList<>());
                }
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
                UafAuthenticator authenticator = choose(caller, new ArrayList<>(candidates.keySet()));
                assertion = authenticator.register(caller, appId, request.getString("username"), finalChallengeHash);
            } else if (op.equals("Auth")) {
                List<UafAuthenticator> withKey = new ArrayList<>();
                for (Map.Entry<UafAuthenticator, List<String>> candidate : candidates.entrySet()) {
                    if (candidate.getKey().hasKey(caller, appId, candidate.getValue())) {
                        withKey.add(candidate.getKey());
                    }
                }
                if (withKey.isEmpty()) {
                    return new ResponseData(ResultType.KEY_DISAPPEARED_PERMANENTLY, null);
                }
                UafAuthenticator authenticator = choose(caller, withKey);
                JSONArray transaction = request.optJSONArray("transaction");
                assertion = authenticator.sign(caller, appId, candidates.get(authenticator), finalChallengeHash,
                        transaction == null ? null : transaction.getJSONObject(0));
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

    /** Removes the keys of appId on the authenticator with the AAID aaid, or on all when aaid is empty. */
    public void clearLocalRegistrations(Activity activity, String appId, String aaid) {
        for (UafAuthenticator authenticator : authenticators(activity != null ? activity : context)) {
            if (aaid == null || aaid.isEmpty() || aaid.equalsIgnoreCase(authenticator.getAaid())) {
                try {
                    authenticator.deregister(activity != null ? activity : context, appId, "");
                } catch (JSONException e) {
                    Logger.e(TAG, "Cannot read the registrations", e);
                }
            }
        }
    }

    /**
     * The authenticators there are: the one in {@link #authenticator} when set, else the app's own,
     * which the preloaded ASM in the app finds through their descriptors, else the software one.
     */
    @SuppressWarnings("unchecked")
    static List<UafAuthenticator> authenticators(Context caller) {
        List<UafAuthenticator> found = new ArrayList<>();
        if (authenticator != null) {
            found.add(authenticator);
            return found;
        }
        try {
            found.addAll((List<UafAuthenticator>) Class.forName(PRELOADED_ASM).getMethod("authenticators", Context.class)
                    .invoke(null, caller.getApplicationContext()));
        } catch (ReflectiveOperationException e) {
            Logger.w(TAG, "No preloaded ASM: " + e);
        }
        if (found.isEmpty()) {
            found.add(new SoftUafAuthenticator());
        }
        return found;
    }

    /**
     * The one authenticator of candidates, or the one the user picks on SelectAuthenticatorActivity
     * when there are several; the user's cancel ends the operation.
     */
    static UafAuthenticator choose(Context caller, List<UafAuthenticator> candidates) {
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        ArrayList<List<AuthenticatorInfo>> rows = new ArrayList<>();
        for (UafAuthenticator candidate : candidates) {
            rows.add(Collections.singletonList(candidate.getInfo(caller)));
        }
        Intent intent = new Intent().setClassName(caller, SELECT_ACTIVITY);
        Object index = ActivityStarter.startActivityForResult(caller, intent, rows, CHOICE_TIMEOUT_MS);
        if (!(index instanceof Integer) || (Integer) index < 0 || (Integer) index >= candidates.size()) {
            throw new AppSDKException(index != null && (Integer) index == -2 ? ResultType.SYSTEM_CANCELED : ResultType.CANCELED);
        }
        return candidates.get((Integer) index);
    }

    /**
     * The authenticators the UAF policy (none: any) accepts, each with the keyIDs its matching
     * criteria name, left empty when one of them takes any key.
     */
    private static Map<UafAuthenticator, List<String>> accepted(JSONObject policy, List<UafAuthenticator> all)
            throws JSONException {
        Map<UafAuthenticator, List<String>> accepted = new LinkedHashMap<>();
        for (UafAuthenticator authenticator : all) {
            List<String> keyIds = new ArrayList<>();
            if (policy == null) {
                accepted.put(authenticator, keyIds);
                continue;
            }
            boolean ours = false, anyKey = false;
            JSONArray sets = policy.getJSONArray("accepted");
            for (int i = 0; i < sets.length(); i++) {
                for (int j = 0; j < sets.getJSONArray(i).length(); j++) {
                    JSONObject criteria = sets.getJSONArray(i).getJSONObject(j);
                    JSONArray aaids = criteria.optJSONArray("aaid");
                    boolean match = aaids == null;
                    for (int k = 0; aaids != null && k < aaids.length(); k++) {
                        match |= aaids.getString(k).equalsIgnoreCase(authenticator.getAaid());
                    }
                    if (match) {
                        ours = true;
                        JSONArray ids = criteria.optJSONArray("keyIDs");
                        anyKey |= ids == null;
                        for (int k = 0; ids != null && k < ids.length(); k++) {
                            keyIds.add(ids.getString(k));
                        }
                    }
                }
            }
            if (ours) {
                if (anyKey) {
                    keyIds.clear();
                }
                accepted.put(authenticator, keyIds);
            }
        }
        return accepted;
    }

    /** The SHA-256 of a request transaction's content (base64url), which an assertion carries. */
    public static byte[] tcHash(JSONObject transaction) throws JSONException, GeneralSecurityException {
        return sha256(decode(transaction.getString("content")));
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

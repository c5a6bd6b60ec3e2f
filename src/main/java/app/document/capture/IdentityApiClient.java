/*
 * Client for the identity service's challenge, JPKI signature, verification and document-init
 * endpoints. createClient must run first. Every request method builds headers from apiClient using
 * sessionId and version "1.0.0", builds the request through httpClient cast to RequestFactory, and
 * executes it through apiClient. requestChallenge and initDocument require HTTP 201 and
 * requestVerification requires HTTP 200, throwing HttpStatusException otherwise, while
 * signMyNumber returns failures as an error pair. JSON errors while building a request become
 * RequestBuildException, and JSON errors while reading a response become ResponseParseException.
 */
package app.document.capture;

import android.text.TextUtils;

import asia.liquidinc.ekyc.repackage.ClientNotCreatedException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityApiClient implements ChipApi {
    public FlowSignal settings;
    public ScanMarker httpClient;
    /**
     * Built by getClient from the environment's public key on first use, then returned on later
     * calls.
     */
    public PublicKeyEncryptor cachedApi;
    /**
     * Sent in every request's headers; set only by createClient.
     */
    public String sessionId;
    public EnvironmentKeyProvider cryptoProvider;
    /**
     * Null until createClient runs; the request methods use it without a null check.
     */
    public ApiSession apiClient;

    public IdentityApiClient(FlowSignal settings, ScanMarker httpClient, EnvironmentKeyProvider cryptoProvider) {
        this.settings = settings;
        this.httpClient = httpClient;
        this.cryptoProvider = cryptoProvider;
    }

    /**
     * Returns null when key is absent or holds JSON null (for example {"zipCode":null} gives
     * null); otherwise the value is read with getString.
     */
    public static String getOptionalString(JSONObject object, String key) throws JSONException {
        boolean hasKey = object.has(key) && !object.isNull(key);
        String result = null;
        if (hasKey) {
            result = object.getString(key);
        }
        return result;
    }

    /**
     * Sends {"oneTimeKey": ...} and returns the raw response only on 201; any other status raises
     * HttpStatusException carrying the status and body.
     */
    public HttpResponse requestChallenge(String oneTimeKey) throws RequestBuildException, HttpStatusException, IOException {
        JSONObject object = new JSONObject();
        try {
            object.put("oneTimeKey", oneTimeKey);
        } catch (JSONException e) {
            throw new RequestBuildException(e);
        }

        ScanMarker httpClient = this.httpClient;
        Endpoint endpoint = Endpoint.CHALLENGE_CODE;
        List<TextPair> list = apiClient.buildHeaders(sessionId, "1.0.0");
        String json = object.toString();
        ResultRecord record = ((RequestFactory) httpClient).buildJsonRequest(endpoint, list, json);

        HttpResponse response = apiClient.execute(record);

        if (response.statusCode != 201) {
            throw new HttpStatusException(response.statusCode, response.body);
        }
        return response;
    }

    /**
     * Builds one multipart request. For each pair it adds an image part (name, fileName, data)
     * followed by a value part (title, subtitle), and it ends with the oneTimeKey and
     * challengeCode parts. Two pairs give 2×2+2 = 6 parts.
     */
    public SignatureResult signMyNumber(ScanPairGroup request) throws ResponseParseException, RequestBuildException,
            HttpStatusException, IOException {
        ArrayList<Result> list = new ArrayList<>();

        for (ScanPair pair : request.pairs) {
            Result entry = new Result();
            ImageInfo first = pair.first;
            entry.code = first.name;
            entry.title = first.fileName;
            entry.value = first.data;
            list.add(entry);

            Result entry2 = new Result();
            ValuePair second = pair.second;
            entry2.code = second.title;
            entry2.value = second.subtitle;
            list.add(entry2);
        }

        Result oneTimeKey = new Result();
        oneTimeKey.code = "oneTimeKey";
        oneTimeKey.value = request.oneTimeKey;
        list.add(oneTimeKey);

        Result challengeCode = new Result();
        challengeCode.code = "challengeCode";
        challengeCode.value = request.challengeCode;
        list.add(challengeCode);

        ScanMarker httpClient = this.httpClient;
        Endpoint endpoint = Endpoint.JPKI_MY_NUMBER_CARD_SIGNATURE;
        List<TextPair> headers = apiClient.buildHeaders(sessionId, "1.0.0");
        ResultRecord record = ((RequestFactory) httpClient)
                .buildMultipartRequest(endpoint, headers, list);

        HttpResponse response = apiClient.execute(record);
        String body = response.body;

        JSONObject object;
        // A null or empty body leaves object null instead of failing, so a successful response
        // without a body still yields a result.
        if (!TextUtils.isEmpty(body)) {
            try {
                object = new JSONObject(body);
            } catch (JSONException e) {
                throw new ResponseParseException(e);
            }
        } else {
            object = null;
        }

        NameValuePair errorPair;
        try {
            SignatureResult.Identity identity = null;
            // On success, identity fields are taken from the body when one exists, and each field
            // may be null. A success without a body gives neither an identity nor an error.
            if (response.isSuccessful()) {
                errorPair = null;
                if (object != null) {
                    String name = getOptionalString(object, "name");
                    String birthDate = getOptionalString(object, "birthDate");
                    String address = getOptionalString(object, "address");
                    String sex = getOptionalString(object, "sex");
                    String zipCode = getOptionalString(object, "zipCode");
                    identity = new SignatureResult.Identity(name, birthDate, address, sex, zipCode);
                }
            } else {
                // A failure without a body has no details to report, so it is thrown. A failure
                // with a body is returned as an error pair built from error_code and
                // error_message.
                if (object == null) {
                    throw new HttpStatusException(response.statusCode, response.body);
                }
                String errorCode = getOptionalString(object, "error_code");
                String errorMessage = getOptionalString(object, "error_message");
                errorPair = new NameValuePair(errorCode, errorMessage);
            }
            return new SignatureResult(identity, errorPair, response.statusCode, response.body);
        } catch (JSONException e) {
            throw new ResponseParseException(e);
        }
    }

    /**
     * Requests the verification outcome with no request body. Only a 200 response is accepted, and
     * its body must be valid JSON.
     */
    public VerificationStatus requestVerification() throws ResponseParseException, RequestBuildException,
            HttpStatusException, IOException {
        ScanMarker httpClient = this.httpClient;
        Endpoint endpoint = Endpoint.JPKI_VERIFICATION;
        List<TextPair> list = apiClient.buildHeaders(sessionId, "1.0.0");
        RequestFactory requestFactory = (RequestFactory) httpClient;
        String body = null;
        ResultRecord record = requestFactory.buildJsonRequest(endpoint, list, body);

        HttpResponse response = apiClient.execute(record);

        if (response.statusCode != 200) {
            throw new HttpStatusException(response.statusCode, response.body);
        }

        JSONObject object;
        try {
            object = new JSONObject(response.body);
        } catch (JSONException e) {
            throw new ResponseParseException(e);
        }

        NameValuePair errorPair;
        try {
            JpkiVerification verification = null;
            if (response.isSuccessful()) {
                errorPair = null;
                // All seven fields are read with required getters, so a missing or unreadable
                // field throws JSONException, which is rethrown as ResponseParseException.
                int verificationStatus = object.getInt("verificationStatus");
                String uid = object.getString("uid");
                String asof = object.getString("asof");
                String notBefore = object.getString("notBefore");
                String notAfter = object.getString("notAfter");
                String issuerDn = object.getString("issuerDn");
                String signatureId = object.getString("signatureId");

                verification = new JpkiVerification(verificationStatus, uid, asof, notBefore,
                        notAfter, issuerDn, signatureId);
            } else {
                errorPair = new NameValuePair(object.getString("error_code"),
                        object.getString("error_message"));
            }
            return new VerificationStatus(verification, errorPair, response.statusCode);
        } catch (JSONException e) {
            throw new ResponseParseException(e);
        }
    }

    /**
     * Replaces the session and session id used by later requests; cachedApi is left as it is.
     */
    public void createClient(String clientId, String clientSecret, String sessionId) {
        apiClient = new ApiSession(clientId, clientSecret, settings);
        this.sessionId = sessionId;
    }

    public PublicKeyEncryptor getClient() throws ClientNotCreatedException {
        ApiSession api = apiClient;
        // Throws ClientNotCreatedException until createClient has run and the session reports an
        // environment.
        if (api == null || api.getEnvironment() == null) {
            throw new ClientNotCreatedException("Do not call client create");
        }
        if (cachedApi == null) {
            String publicKey = cryptoProvider.getPublicKey(apiClient.getEnvironment());
            cachedApi = new PublicKeyEncryptor(publicKey);
        }
        return cachedApi;
    }

    /**
     * Registers the document type to capture with DOC_INIT and requires 201; the returned
     * ImageRequest carries the status code.
     */
    public ImageRequest initDocument(String idDocType) throws ResponseParseException, RequestBuildException,
            HttpStatusException, IOException {
        JSONObject object = new JSONObject();
        try {
            object.put("idDocType", idDocType);
        } catch (JSONException e) {
            throw new RequestBuildException(e);
        }

        ScanMarker httpClient = this.httpClient;
        Endpoint endpoint = Endpoint.DOC_INIT;
        List<TextPair> list = apiClient.buildHeaders(sessionId, "1.0.0");
        String json = object.toString();
        ResultRecord record = ((RequestFactory) httpClient).buildJsonRequest(endpoint, list, json);

        HttpResponse response = apiClient.execute(record);

        if (response.statusCode != 201) {
            throw new HttpStatusException(response.statusCode, response.body);
        }

        JSONObject responseObject = null;
        // The body is optional here: an empty body produces no object, and a malformed body raises
        // ResponseParseException.
        if (!TextUtils.isEmpty(response.body)) {
            try {
                responseObject = new JSONObject(response.body);
            } catch (JSONException e) {
                throw new ResponseParseException(e);
            }
        }

        NameValuePair errorPair = null;
        if (!response.isSuccessful()) {
            try {
                errorPair = new NameValuePair(responseObject.getString("error_code"),
                        responseObject.getString("error_message"));
            } catch (JSONException e) {
                throw new ResponseParseException(e);
            }
        }
        return new ImageRequest(errorPair, response.statusCode);
    }
}

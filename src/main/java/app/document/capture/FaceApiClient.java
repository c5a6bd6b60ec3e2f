/*
 * HTTP client for the face verification steps: init, image upload, challenge code and fetching the
 * verification result. Each request gets headers from client.buildHeaders using sessionId and
 * "1.0.0". All but the last are built by the RequestFactory-cast apiService and passed to
 * client.execute. A status other than the one each method expects becomes an HttpStatusException.
 * The client and sessionId fields must be assigned before any request method runs, because the
 * constructor does not set them.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ClientNotCreatedException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends API requests to the face verification service.
 */
public class FaceApiClient {

    /**
     * Only reporter, apiService and keyProvider come from the constructor. keyHolder is filled
     * lazily by getKeyHolder and then cached.
     */
    public FlowSignal reporter;
    public ScanMarker apiService;
    public EnvironmentKeyProvider keyProvider;
    public ApiSession client;
    public PublicKeyEncryptor keyHolder;
    public String sessionId;

    public FaceApiClient(FlowSignal reporter, ScanMarker apiService, EnvironmentKeyProvider keyProvider) {
        this.reporter = reporter;
        this.apiService = apiService;
        this.keyProvider = keyProvider;
    }

    /**
     * Sends a FACE_INIT JSON request with no body and returns the response only on 201.
     */
    public HttpResponse startFaceInit() throws RequestBuildException, HttpStatusException, IOException {
        List<TextPair> headers = client.buildHeaders(sessionId, "1.0.0");
        ResultRecord request = ((RequestFactory) apiService).buildJsonRequest(FaceEndpoint.FACE_INIT, headers, null);
        HttpResponse response = client.execute(request);
        // Only 201 Created is accepted. Any other status, including 200, throws an HttpStatusException
        // carrying the status and body.
        if (response.statusCode == HttpURLConnection.HTTP_CREATED) {
            return response;
        } else {
            throw new HttpStatusException(response.statusCode, response.body);
        }
    }

    /**
     * Builds the multipart form as two parts per entry: first the image (name, file name, bytes),
     * then its status (key and value, with no title). oneTimeKey and challengeCode are appended
     * last. For example, two entries give six parts in the order image, status, image, status,
     * oneTimeKey, challengeCode. With no entries, only the last two parts are sent.
     */
    public HttpResponse uploadFaceImage(FaceUploadRequest requestParams) throws RequestBuildException, HttpStatusException, IOException {
        List<Result> form = new ArrayList<>();

        for (PhotoEntry customStatus : requestParams.entries) {
            ImageInfo faceData = customStatus.image;
            Result faceDataPart = new Result<>();
            faceDataPart.code = faceData.name;
            faceDataPart.title = faceData.fileName;
            faceDataPart.value = faceData.data;
            form.add(faceDataPart);
            KeyValue statusData = customStatus.status;
            Result statusDataPart = new Result<>();
            statusDataPart.code = statusData.key;
            statusDataPart.value = statusData.value;
            form.add(statusDataPart);
        }

        Result key = new Result<>();
        key.code = "oneTimeKey";
        key.value = requestParams.oneTimeKey;
        form.add(key);
        Result code = new Result<>();
        code.code = "challengeCode";
        code.value = requestParams.challengeCode;
        form.add(code);
        List<TextPair> headers = client.buildHeaders(sessionId, "1.0.0");
        ResultRecord request = ((RequestFactory) apiService).buildMultipartRequest(FaceEndpoint.FACE_IMAGE, headers, form);
        HttpResponse response = client.execute(request);
        if (response.statusCode == HttpURLConnection.HTTP_CREATED) {
            return response;
        } else {
            throw new HttpStatusException(response.statusCode, response.body);
        }
    }

    /**
     * Sends {"oneTimeKey": key} as JSON to the CHALLENGE_CODE endpoint. A JSONException while
     * building the body is rethrown as a RequestBuildException, so callers see one build-failure
     * type.
     */
    public HttpResponse submitChallengeCode(String key) throws RequestBuildException, HttpStatusException, IOException {
        JSONObject object = new JSONObject();
        try {
            object.put("oneTimeKey", key);
        } catch (JSONException e) {
            throw new RequestBuildException(e);
        }
        List<TextPair> headers = client.buildHeaders(sessionId, "1.0.0");
        ResultRecord request = ((RequestFactory) apiService).buildJsonRequest(FaceEndpoint.CHALLENGE_CODE, headers, object.toString());
        HttpResponse response = client.execute(request);
        if (response.statusCode == HttpURLConnection.HTTP_CREATED) {
            return response;
        }
        else {
            throw new HttpStatusException(response.statusCode, response.body);
        }
    }

    /**
     * Throws ClientNotCreatedException unless a client with an environment exists. The encryptor is built once from that
     * environment's public key and then reused. A later environment change does not rebuild it.
     */
    public PublicKeyEncryptor getKeyHolder() throws ClientNotCreatedException {
        if (client == null || client.getEnvironment() == null) {
            throw new ClientNotCreatedException("Do not call client create");
        }

        if (keyHolder == null) {
            String publicKey = keyProvider.getPublicKey(client.getEnvironment());
            keyHolder = new PublicKeyEncryptor(publicKey);
        }

        return keyHolder;
    }

    /**
     * Requests face verification results from the backend.
     *
     * @param flashRandomColorStr String, random color of the flash
     * @return FaceVerificationResponse
     */
    public FaceVerificationResponse getFaceVerification(String flashRandomColorStr) throws RequestBuildException, HttpStatusException, IOException {
        // The query always carries flashRandomColor and zoom=true. The request is built directly
        // as a GET on /face_photos/verification, not through the request factory.
        KeyValuePair color = new KeyValuePair("flashRandomColor", flashRandomColorStr);
        KeyValuePair zoom = new KeyValuePair("zoom", "true");
        List<TextPair> params = Arrays.<TextPair>asList(color, zoom);
        List<TextPair> headers = client.buildHeaders(sessionId, "1.0.0");
        ResultRecord request = new ResultRecord("/face_photos/verification");
        request.header = HttpVerb.GET;
        request.cancelled = false;
        request.verified = true;
        request.frames = headers;
        request.detections = params;
        HttpResponse response = client.execute(request);
        // Unlike the other calls, this one requires 200; a 201 here throws.
        if (response.statusCode != HttpURLConnection.HTTP_OK) {
            throw new HttpStatusException(response.statusCode, response.body);
        }

        // Any failure while parsing, including the ResponseParseException from malformed JSON, becomes an ApiError
        // with empty code and message. Bad bodies therefore return instead of throwing, and result
        // stays null.
        FaceVerificationDetail result = null;
        ApiError error = null;
        try {
            JSONObject responseJson;
            try {
                responseJson = new JSONObject(response.body);
            } catch (JSONException e) {
                throw new ResponseParseException(e);
            }
            // The successful branch reads the completedProcess int array, the other string array
            // and the selfieIDDocResult and selfieMotionResult ints. Any missing key or wrong type
            // throws a JSONException, which the outer catch turns into the empty ApiError.
            if (response.isSuccessful()) {
                // Parse successful response
                JSONArray completedProcess = responseJson.getJSONArray("completedProcess");
                int[] completedProcessReceived = new int[completedProcess.length()];
                for (int i = 0; i < completedProcess.length(); ++i) {
                    completedProcessReceived[i] = completedProcess.getInt(i);
                }
                JSONArray other = responseJson.getJSONArray("other");
                String[] otherReceived = new String[other.length()];
                for (int i = 0; i < other.length(); ++i) {
                    otherReceived[i] = other.getString(i);
                }
                result = new FaceVerificationDetail(completedProcessReceived, responseJson.getInt("selfieIDDocResult"), responseJson.getInt("selfieMotionResult"), otherReceived);
                error = null;
            } else {
                // Error with http status code 200
                error = new ApiError(responseJson.getString("error_code"), responseJson.getString("error_message"));
            }
        } catch (Exception e) {
            // Error during parsing
            error = new ApiError("", "");
        }

        // Exactly one of result and error is non-null, and the status code passed along is always
        // 200, because other codes threw earlier.
        return new FaceVerificationResponse(result, error, response.statusCode);
    }

}

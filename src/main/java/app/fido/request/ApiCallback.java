package app.fido.request;

import android.text.TextUtils;

import java.util.List;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.helper.AppPrefs;
import app.security.util.FormatUtil;
import app.security.util.Logger2;

import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.MyApplication;
import jp.pellazo.jp_bank.fidoapp.network.NoConnectivityException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract Retrofit callback that centralizes response handling for API calls.
 * Retries failed requests, parses response data, extracts error messages,
 * and persists session cookies when appropriate.
 *
 * @param <T> the expected Retrofit response type
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public final static String TAG = "c";
    public Call<T> call; // Stores the original Retrofit call for retrying requests
    public ResponseHolder responseData; // Holder to store parsed response data
    public ErrorState errorState; // Holder to store and pass detailed error information
    /**
     * This count is shared by HTTP failures and request failures. With maxRetries 1, the first
     * failure sees 0 < 1 and retries, and the second sees 1 < 1 and stops, so at most two requests
     * go out.
     */
    public int retryCount = 0; // Number of times the API call has been retried
    public int maxRetries = 1; // Maximum number of retries allowed

    /**
     * Constructs an ApiCallback with the original Retrofit call.
     * Logs the request to Analytics and prepares response/error holders.
     *
     * @param call the original Retrofit call object for retries
     */
    public ApiCallback(Call<T> call) {
        this.call = call;
        // call must be assigned first, because getEndpointName returns "" while call is null.
        // A0001 is logged again in retry(), so there is one event per request sent.
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0001, getEndpointName());
        this.responseData = new ResponseHolder();
        this.errorState = new ErrorState();
    }

    /**
     * Called when a successful (HTTP 200) JSON response is received.
     *
     * @param responseBody holder with the raw JSON response
     */
    public abstract void onSuccessData(ResponseHolder responseBody);

    /**
     * Called when an error occurs, whether HTTP failure or request failure.
     *
     * @param errorState error details
     */
    public abstract void onError(ErrorState errorState);

    /**
     * Constructs an ApiCallback with a custom retry limit.
     *
     * @param call       the original Retrofit call
     * @param maxRetries maximum retry attempts
     */
    public ApiCallback(Call<T> call, int maxRetries) {
        this.call = call;
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0001, getEndpointName());
        this.responseData = new ResponseHolder();
        this.errorState = new ErrorState();
        // maxRetries is set after logging, which does not read it.
        this.maxRetries = maxRetries;
    }

    /**
     * Called by Retrofit when a response is received.
     * Routes the response to success or specific error handlers.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // The hook runs before any logging. Anything it throws ends in the catch below as an
            // unknown error.
            response = parseResponse(response);
            Logger2.logDebug(TAG, "Response: ==== " + response.toString());

            // Log response status to analytics
            int clientResponseCode = response.code();
            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0002, getEndpointName(), String.valueOf(clientResponseCode));

            // Request successful
            if (clientResponseCode == 200) {

                // Get response body
                ResponseBody backendResponse = (ResponseBody) response.body();
                // A null body or content type throws here and is reported through the catch as an
                // unknown error.
                String rawJson = backendResponse.string();
                // Get content-type
                MediaType contentType = backendResponse.contentType();
                String contentTypeString = contentType.toString().toLowerCase();

                Logger2.logDebug(TAG, "Header response: ====== " + response.headers().toString());

                // Handle content type
                if (contentTypeString.contains("application/json".toLowerCase())) {
                    String urlPath = response.raw().request().url().toString();
                    // The five paths in isApiPath leave the stored cookie and token untouched. For
                    // any other path, a body that is not valid JSON makes saveSessionData throw,
                    // so an unknown error is reported instead of onSuccess.
                    if (!SessionHeaders.isApiPath(urlPath)) {
                        // Save session data and related changes
                        SessionHeaders.saveSessionData(response.headers().values("Set-Cookie"), rawJson);
                    }

                    onSuccess(rawJson);
                } else if (contentTypeString.contains("text/html".toLowerCase())) { // SORRY PAGE
                    showHtmlError();
                } else if (contentTypeString.contains("application/problem+json".toLowerCase())) { // JSON ERROR
                    // The converted text, not rawJson, is what gets stored and parsed below.
                    String replaceString = FormatUtil.replaceYenSign(rawJson);

                    // Rebuild the body with the same content type and the converted text
                    ResponseBody body2 = ResponseBody.create(backendResponse.contentType(), replaceString);
                    String jsonString = body2.string();

                    // Save session data and related changes
                    String urlPath = response.raw().request().url().toString();
                    if (!SessionHeaders.isApiPath(urlPath)) {
                        SessionHeaders.saveSessionData(response.headers().values("Set-Cookie"), jsonString);
                    }

                    showJsonError(jsonString);
                } else { // UNKNOWN
                    showUnknownError();
                }
            } else if (clientResponseCode == 403) { // FORBIDDEN
                // 403 is reported at once and never retried, and neither is a 200 with an HTML or
                // unrecognised content type.
                showForbidden();
            } else {
                // Retry API if failed
                if (retryCount++ < maxRetries) {
                    Logger2.logDebug(TAG, "Retrying API Call - (" + retryCount + "/" + maxRetries + ")");
                    retry();
                } else { // Stop retrying
                    showUnknownError();
                }
            }
        } catch (Exception ex) {
            // Exceptions from subclass onSuccessData or onError land here too, so onError can
            // follow a success handler that failed partway.
            Logger2.logError(TAG, ex.toString());
            showUnknownError();
        }
    }

    /**
     * Allows interception/modification of the response before processing.
     */
    public Response<T> parseResponse(Response<T> response) throws Exception {
        return response;
    }

    /**
     * Called by Retrofit when the request fails (e.g., network failure or no response).
     */
    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // Check if cause is connectivity
        if (throwable instanceof NoConnectivityException) {

            // Connectivity failures skip retrying and do not use up retryCount.
            throwable.printStackTrace();

            errorState.setErrorType(ErrorState.ErrorType.INTERNET_ERROR);
            errorState.setErrorMessage(throwable.getMessage());
            onError(errorState);
            return;
        }

        // Retry API if failed
        if (retryCount++ < maxRetries) {
            Logger2.logDebug(TAG, "Retrying API Call - (" + retryCount + "/" + maxRetries + ")");
            retry();
        } else { // Stop retrying
            // errorState is the same object on every attempt, so the message is set here before
            // it is passed on.
            showUnknownError();
        }
    }

    /**
     * Returns the name of the API endpoint from the last URL path segment.
     *
     * @return endpoint name or empty string
     */
    public final String getEndpointName() {
        if (call != null) {
            // pathSegments must hold at least one entry, or get(size - 1) throws.
            List<String> pathSegments = call.request().url().pathSegments();
            String endpointName = pathSegments.get(pathSegments.size() - 1);
            return endpointName;
        } else {
            return "";
        }
    }

    /**
     * Callers set the message before this runs, because onError receives the whole object.
     */
    public final void notifyError(ErrorState.ErrorType errorType) {
        Logger2.logDebug(TAG, "ErrorType: " + errorType.toString());
        errorState.setErrorType(errorType);
        onError(errorState);
    }

    public final void showForbidden() {
        errorState.setErrorMessage(MyApplication.getInstance().getString(R.string.message_error_forbidden));
        notifyError(ErrorState.ErrorType.FORBIDDEN);
    }

    public final void showHtmlError() {
        // Get sorry error message
        String errorMessage = AppPrefs.getInstance().getSorryErrorMessage();

        if (!TextUtils.isEmpty(errorMessage)) {
            errorState.setErrorMessage(errorMessage);
        } else {
            errorState.setErrorMessage(MyApplication.getInstance().getString(R.string.message_error));
        }
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0003, getEndpointName(), "sorry");
        notifyError(ErrorState.ErrorType.HTML);
    }

    public final void showJsonError(String jsonString) {
        // Read error details from JSON
        if (!TextUtils.isEmpty(jsonString)) {
            Logger2.logDebug(TAG, "Error ResponseBody: " + jsonString);
            errorState.parseJson(jsonString);
        }
        // Analytics log
        String errorCode = errorState.getErrorCode();
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0003, getEndpointName(), TextUtils.isEmpty(errorCode) ? "unknown" : errorCode);
        notifyError(ErrorState.ErrorType.JSON);
    }

    public final void showUnknownError() {
        errorState.setErrorMessage(MyApplication.getInstance().getString(R.string.message_error));
        notifyError(ErrorState.ErrorType.UNKNOWN);
    }

    public final void onSuccess(String rawJson) {
        Logger2.logDebug(TAG, "Success ResponseBody: " + rawJson);
        // The same holder is reused across retries. Each success overwrites its json.
        responseData.setJson(rawJson);
        onSuccessData(responseData);
    }

    /**
     * Re-issues the request using a cloned Retrofit call.
     */
    public final void retry() {
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0001, getEndpointName());
        // Passing this keeps retryCount, responseData and errorState across attempts.
        call.clone().enqueue(this);
    }
}

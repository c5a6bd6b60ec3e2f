/*
 * Carries the details of a failed request: the error type plus message, code and continuation
 * text, which parseJson can fill from a JSON error body. String fields start as "" so their
 * getters do not return null unless a setter stores it.
 */
package app.fido.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorState {

    public ErrorType errorType;
    public String processingContinuation = "";
    public String errorMessage = "";
    public String errorCode = "";
    public Runnable retryAction;
    public boolean continueProcessing;

    public enum ErrorType {
        FORBIDDEN,
        HTML,
        JSON,
        UNKNOWN,
        INTERNET_ERROR
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * setErrorMessage can store null; this turns it back into "".
     */
    public String getErrorMessage() {
        return errorMessage != null ? errorMessage : "";
    }

    public Runnable getRetryAction() {
        return retryAction;
    }

    public String getProcessingContinuation() {
        return processingContinuation;
    }

    public boolean isContinueProcessing() {
        return continueProcessing;
    }

    /**
     * Copies only the keys that are present, so fields set earlier on the same instance survive a
     * body that lacks them. json must be non-null; malformed JSON is logged and ignored, and the
     * method returns this either way.
     */
    public ErrorState parseJson(String json) {
        try {
            if (!json.isEmpty()) {
                JSONObject jObject = new JSONObject(json);

                // Error Processing Continuation
                if (jObject.has("shoriKeizokuKahi")) {
                    // toString keeps non-string values as text, so a number 1 becomes "1".
                    processingContinuation = jObject.get("shoriKeizokuKahi").toString();
                }

                // Error Message
                if (jObject.has("errorMessage")) {
                    errorMessage = jObject.get("errorMessage").toString();
                }

                // Error Code
                if (jObject.has("errorCode")) {
                    errorCode = jObject.get("errorCode").toString();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRetryAction(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    public void setContinueProcessing(boolean continueProcessing) {
        this.continueProcessing = continueProcessing;
    }

}

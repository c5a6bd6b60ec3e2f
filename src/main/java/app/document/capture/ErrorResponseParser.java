package app.document.capture;

import asia.liquidinc.ekyc.repackage.ErrorResponseParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the error code out of an eKYC error reply body.
 */
public class ErrorResponseParser {
    /**
     * The error item of an eKYC error reply ({"code": ..., "message": ...}).
     */
    public static class ErrorResponse {
        public final String code;
        public final String message;

        public ErrorResponse(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public ErrorResponse parseResponse(String body) throws ErrorResponseParseException {
        try {
            JSONObject json = new JSONObject(body);
            return new ErrorResponse(json.getString("code"), json.optString("message", null));
        } catch (JSONException | NullPointerException e) {
            throw new ErrorResponseParseException(e);
        }
    }
}

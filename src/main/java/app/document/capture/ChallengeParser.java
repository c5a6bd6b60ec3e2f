package app.document.capture;

import org.json.JSONException;
import org.json.JSONObject;

import asia.liquidinc.ekyc.repackage.ResponseParseException;

/**
 * Reads one string field from a JSON response body, such as the challenge.
 */
public class ChallengeParser {

    public String extractField(String body, String name) throws ResponseParseException {
        try {
            return new JSONObject(body).getString(name);
        } catch (JSONException e) {
            throw new ResponseParseException(e);
        }
    }
}

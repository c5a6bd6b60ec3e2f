/*
 * Serialises a header/body event into the JSON string sent with the CV high log.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public class CvHighEventSerializer {
    /**
     * {"eventId": header, "data": body}, each written with its string form.
     */
    public String serialize(HeaderBodyPair event) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // String.valueOf stores both values as JSON strings; a null object becomes the text
            // "null".
            json.put("eventId", String.valueOf(event.header));
            json.put("data", String.valueOf(event.body));
            return json.toString();
        } catch (JSONException e) {
            // Only the JSON error's message is carried into the SerializationException.
            throw new SerializationException(e.getMessage());
        }
    }
}

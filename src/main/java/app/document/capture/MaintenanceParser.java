/*
 * Turns a JSON error body into a MaintenanceInfo. The body needs error_code, error_message and a
 * fields array of start time, end time, title and message. JSON and date failures are rethrown as
 * InvalidResponseException, and parse wraps that again in MaintenanceParseException.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import asia.liquidinc.ekyc.repackage.InvalidResponseException;

public class MaintenanceParser {

    public MaintenanceInfo parseMaintenance(String response) throws InvalidResponseException {
        try {
            JSONObject errorJson = new JSONObject(response);
            String errorCode = errorJson.getString("error_code");
            String errorMessage = errorJson.getString("error_message");
            JSONArray fields = errorJson.getJSONArray("fields");
            // Exactly four entries are required, so three or five are rejected before any entry is
            // read.
            if (fields.length() != 4) {
                throw new InvalidResponseException("filed size invalid");
            }
            String startDateStr = fields.getString(0);
            // The time must follow this pattern with a literal trailing Z. Setting the zone to UTC
            // makes the pattern read the time as UTC instead of the device zone. Each call builds
            // its own formatter, so no SimpleDateFormat instance is shared between threads.
            SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            startFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = startFormat.parse(startDateStr);
            String endDateStr = fields.getString(1);
            SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            endFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date endDate = endFormat.parse(endDateStr);
            String title = fields.getString(2);
            // An empty title or an empty message is each rejected with its own message.
            if (title.length() == 0) {
                throw new InvalidResponseException("maintenance title invalid");
            }
            String message = fields.getString(3);
            if (message.length() == 0) {
                throw new InvalidResponseException("maintenance message invalid");
            }

            MaintenanceInfo info = new MaintenanceInfo(errorCode, errorMessage, title, startDate, endDate, message);

            return info;
        } catch (JSONException | ParseException e) {
            InvalidResponseException ex = new InvalidResponseException(e.getMessage());
            throw ex;
        }
    }

    /**
     * Converts the checked InvalidResponseException into a MaintenanceParseException with it as
     * the cause, so callers handle one exception type.
     */
    public MaintenanceInfo parse(String response) throws MaintenanceParseException {
        try {
            return parseMaintenance(response);
        } catch (InvalidResponseException e) {
            throw new MaintenanceParseException(e);
        }
    }
}

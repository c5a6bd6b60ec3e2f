/*
 * Serializes a list of LogEntry records into one JSON string of the form {"logs":[...]}. Each
 * entry gets message and logLevel unconditionally. data, dataJson, time, appUuid and category are
 * added only when they are non-null.
 */
package app.document.capture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSerializer {
    public List<LogEntry> logs;

    public LogSerializer(List<LogEntry> logs) {
        this.logs = logs;
    }

    /**
     * Serialize to JSON object
     *
     * @return JSON string
     * @throws JSONException if a value cannot be added
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Presized to the entry count; an empty list yields {"logs":[]}.
        List<JSONObject> logList = new ArrayList<>(logs.size());

        for (LogEntry log : logs) {
            JSONObject logData = new JSONObject();
            // These two are put without a null check; org.json's put leaves out a key whose value
            // is null.
            logData.put("message", log.message);
            logData.put("logLevel", log.logLevel);
            if (log.data != null) {
                // data is cut to its first 200000 characters, with no marker added to show the
                // cut.
                logData.put("data", log.data.length() > 200000 ? log.data.substring(0, 200000) : log.data);
            }
            if (log.dataJson != null) {
                logData.put("dataJson", log.dataJson);
            }
            if (log.time != null) {
                logData.put("time", log.time);
            }
            if (log.appUuid != null) {
                logData.put("appUuid", log.appUuid);
            }
            if (log.category != null) {
                logData.put("category", log.category);
            }
            logList.add(logData);
        }

        json.put("logs", new JSONArray(logList));
        return json.toString();
    }
}

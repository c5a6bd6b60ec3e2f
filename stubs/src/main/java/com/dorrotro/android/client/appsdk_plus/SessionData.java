package com.dorrotro.android.client.appsdk_plus;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the FIDO client SDK core's session data (vendor code, not in the first commit): the
 * name / value pairs a gateway keeps a session with, read from a response's sessionData object or
 * its Set-Cookie headers, and sent back in the body, as headers or as a Cookie header.
 */
public class SessionData {
    private final Map<String, String> map = new LinkedHashMap<>();

    public int size() {
        return map.size();
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String get(String key) {
        return map.get(key);
    }

    public void put(String key, String value) {
        map.put(key, value);
    }

    /** Takes each member of a sessionData object, as text. */
    public void putJsonObject(JSONObject data) {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, data.optString(key));
        }
    }

    /** Takes the name=value of each Set-Cookie header whose name is in keys (any when keys is empty). */
    public void putCookies(List<String> setCookieHeaders, List<String> keys) {
        for (String header : setCookieHeaders) {
            String pair = header.split(";", 2)[0].trim();
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = pair.substring(0, eq).trim();
                if (keys == null || keys.isEmpty() || keys.contains(name)) {
                    map.put(name, pair.substring(eq + 1).trim());
                }
            }
        }
    }

    /** The pairs as a Cookie header's value. */
    public String getCookies() {
        StringBuilder cookies = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            cookies.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
        }
        return cookies.toString();
    }
}

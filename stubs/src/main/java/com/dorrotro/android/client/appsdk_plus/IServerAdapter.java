package com.dorrotro.android.client.appsdk_plus;

import com.dorrotro.android.client.utils.HttpClient;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's gateway adapter contract (vendor code, not in the first
 * commit): builds the HTTP request for a gateway operation and reads the session data its response
 * gives.
 */
public interface IServerAdapter {

    HttpClient createRequest(String url, GatewayJSON request, HashMap<String, String> extras, String operation);

    /** The session data of the response client holds, only the keys in sessionKeys when there are. */
    SessionData getSessionData(HttpClient client, List<String> sessionKeys, String operation);

    void setSessionData(SessionData sessionData);
}

package com.dorrotro.android.client.appsdk_plus;

/**
 * Stand-in for the FIDO client SDK core's session placement (vendor code, not in the first commit):
 * where the gateway reads or writes session data — the JSON body, HTTP headers or cookies.
 */
public enum SessionType {
    JSON, HEADER, COOKIE
}

package app.fido.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.util.FormatUtil;
import app.security.util.Logger2;
import app.session2.SessionConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds HTTP headers for API requests, including:
 * <ul>
 *     <li>Content-Type and User-Agent</li>
 *     <li>Device identification</li>
 *     <li>Optional session cookie</li>
 *     <li>Standard anti-caching headers</li>
 * </ul>
 * <p>
 * Also stores the session cookies and token taken from responses
 * in {@link SessionConfig}.
 */
public class SessionHeaders {

    public final static String TAG = "e";

    /**
     * Generates a complete header map including a session cookie.
     * The headers include content type, device info, and cache directives.
     *
     * @param context The application context or activity context, required for device identification.
     * @return A Map<String, String> containing all the HTTP headers for an authenticated request.
     */
    public static Map<String, String> getHeaders(Context context) {
        return buildHeaders(context, true);
    }

    /**
     * Builds a map of required HTTP headers for API requests.
     * Includes device identity, user agent, content type, and optional session cookie.
     *
     * @param context The application context or activity context, needed to get unique device info.
     * @param withCookie Whether to include the Cookie header in the result.
     * @return A Map<String, String> containing the HTTP headers.
     */
    public static Map<String, String> buildHeaders(Context context, boolean withCookie) {
        Map<String, String> headers = new HashMap<>();

        // The form-encoded type matches the form-field posts declared in FidoService.
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        headers.put("User-Agent", FormatUtil.getUserAgent());
        headers.put("x-user-identify", FormatUtil.buildDeviceInfo(context));
        headers.put("Cache-Control", "private,no-store,no-cache,must-revalidate");
        headers.put("Pragma", "no-cache");

        if (withCookie) {
            // The value is the semicolon-joined cookie list last stored by saveSessionData.
            String mainCookie = SessionConfig.getInstance().getUserId();
            headers.put("Cookie", mainCookie);
        }

        // Keep the session cookie out of the log
        Map<String, String> loggedHeaders = new HashMap<>(headers);
        loggedHeaders.remove("Cookie");
        Logger2.logDebug(TAG, "Header Request: ===== " + loggedHeaders.toString());

        return headers;
    }

    /**
     * Generates a header map without the session cookie.
     *
     * @param context The application context or activity context for device identification.
     * @return A Map<String, String> containing the standard HTTP headers without the "Cookie" header.
     */
    public static Map<String, String> getHeadersWithoutCookie(Context context) {
        return buildHeaders(context, false);
    }

    //region HELPERS

    /**
     * Checks if URL matches known API path names.
     */
    public static boolean isApiPath(String path) {
        // A null path gives false. Matching is by substring, so any URL containing one of these
        // paths counts.
        return path != null &&
                (
                        path.contains("fidoapp/sp/P020101BLC.do") ||
                        path.contains("fidoapp/sp/P040101BLC.do") ||
                        path.contains("fidoapp/sp/P040201BLC.do") ||
                        path.contains("fidoapp/sp/P040301BLC.do") ||
                        path.contains("fidoapp/sp/P040401BLC.do")
                );
    }

    /**
     * Saves the matching session cookies and the session token from the response.
     */
    public static void saveSessionData(List<String> cookieHeader, String json) throws JSONException {

        List<String> cookies = new ArrayList<>();

        // cookieHeader must not be null. An empty list leaves cookies empty.
        for (String header : cookieHeader) {
            List<HttpCookie> parsedCookies = HttpCookie.parse(header);

            for (HttpCookie cookie : parsedCookies) {
                // Only cookies whose domain equals this literal, leading dot included, and whose
                // path starts with /tp1web are kept. One header can parse into several cookies.
                if (".service.example".equals(cookie.getDomain()) && cookie.getPath() != null && cookie.getPath().startsWith("/tp1web")) {
                    Logger2.logDebug(TAG, "Cookie Domain: " + cookie.getDomain() + ", Path: " + cookie.getPath());
                    cookies.add(cookie.toString());

                }
            }
        }
        // This always overwrites the stored value, so a response with no matching cookie clears it
        // to "". Plain cookies a=1 and b=2 give "a=1; b=2".
        SessionConfig.getInstance().setUserId(TextUtils.join("; ", cookies));

        // Get Session Token
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("org.apache.struts.taglib.html.TOKEN")){
                String mainToken = jsonObject.get("org.apache.struts.taglib.html.TOKEN").toString();

                // An empty token leaves the previously stored token in place.
                if (!TextUtils.isEmpty(mainToken)) {
                    Logger2.logDebug(TAG, "MainToken: <redacted>");
                    SessionConfig.getInstance().setSessionToken(mainToken);
                }
            }
        }

    }

    //endregion
}

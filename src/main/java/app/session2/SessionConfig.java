/*
 * Holds process-wide session state: user id, session token, host, login status, flow flags and the
 * values used for the authentication URL. One shared instance is created lazily. Setters store
 * values that the getters return, and some getters fall back to defaults when the stored value is
 * empty. buildAuthUrl combines these values with the customer number from AuthState into a query
 * string.
 */
package app.session2;

import app.fido.request.ApiClientFactory;
import app.security.util.AuthState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SessionConfig {
    public static volatile SessionConfig instance;
    public String userId= "";
    public String sessionToken = "";
    public String host = "";
    public boolean loggedIn = false;

    public String statusCode = "";
    public String oobStatusHandle = "";
    public String serviceUrl = "";
    public String loginFuriwakeKubun = "";
    public boolean offline = false;

    /**
     * autoRenew starts as true, and reset also puts it back to true.
     */
    public boolean autoRenew = true;
    public boolean registering = false;

    public synchronized static void createInstance() {
        // Checked again inside the synchronized method so that two racing callers of getInstance
        // create only one object; volatile makes the published instance visible to other threads.
        if(instance == null) {
            instance = new SessionConfig();
        }
    }

    public static SessionConfig getInstance() {
        if(instance == null) {
            createInstance();
        }
        return instance;
    }

    public void reset() {
        // Clears login and flow state only; userId, sessionToken and host keep their values.
        loggedIn = false;
        statusCode = "";
        oobStatusHandle = "";
        serviceUrl = "";
        loginFuriwakeKubun = "";
        autoRenew = true ;
        registering = false;
        offline = false;
    }

    public String getUserId() {
        return userId;
    }

    public String getHost() {
        return host;
    }

    public String getBaseUrl() {
          // A null or empty host gives an empty base URL.
          if(host == null || host.isEmpty()) return "";
         if(!host.substring(host.length()-1).equalsIgnoreCase("/")) host = host + "/";
        return "https://"+host;
    }

    public String getLoginFuriwakeKubun() {

        // Null or empty falls back to "1".
        return loginFuriwakeKubun != null && !loginFuriwakeKubun.isEmpty() ? loginFuriwakeKubun : "1";
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getOobStatusHandle() {
        return oobStatusHandle;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getServiceUrl() {
        // Without a stored service URL, builds the default from ApiClientFactory's base URL plus
        // the fixed path.
        return serviceUrl != null && !serviceUrl.isEmpty() ? serviceUrl : ApiClientFactory.getBaseUrl()+"sp/U011401BLC.do";
    }

    public boolean isRegistering() {
        return registering;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * When logged out, this always uses the default URL with kubun "1". The status handle and
     * customer number are URL encoded before being appended.
     */
    public String buildAuthUrl() {
        // loggedIn is read from this object, but the URL, kubun, offline flag and status handle
        // come from the shared instance through getInstance.
        String url = loggedIn ? getInstance().getServiceUrl() : ApiClientFactory.getBaseUrl()+"sp/U011401BLC.do" ;
        String kubun =loggedIn ? getInstance().getLoginFuriwakeKubun() : "1";
        // When offline, returns the chosen URL with no query, so no customer number is read;
        // otherwise AuthState must hold an account.
        if(getInstance().isOffline()) return url;
        else return url + "?loginFuriwakeKubun="+kubun
                + "&okyakusamaBangou="+ encodeQueryValue(AuthState.getInstance().account.decryptCustomerNumber())
                +"&oobStatusHandle="+ encodeQueryValue(getInstance().getOobStatusHandle());
    }

    private static String encodeQueryValue(String value) {
        if (value == null) return null;
        try {
            // Form encoding turns a space into + and / into %2F; every Java platform supports
            // UTF-8, so the fallback that returns the raw value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void setRegistering(boolean isRegistering) {
        this.registering = isRegistering;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setAutoRenew(boolean state) {
        this.autoRenew = state;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLoginFuriwakeKubun(String loginFuriwakeKubun) {
        this.loginFuriwakeKubun = loginFuriwakeKubun;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setOobStatusHandle(String oobStatusHandle) {
        this.oobStatusHandle = oobStatusHandle;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}

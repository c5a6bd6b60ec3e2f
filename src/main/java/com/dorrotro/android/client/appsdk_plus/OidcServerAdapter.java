package com.dorrotro.android.client.appsdk_plus;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.google.api.client.auth.oauth2.AuthorizationRequestUrl;
import com.google.gson.Gson;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.HttpClient;
import com.dorrotro.android.client.utils.Logger;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * INIT_AUTH becomes an OIDC authorization GET. Every other operation goes through
 * DefaultServerAdapter, and FINISH_AUTH redirects are not followed.
 */
public class OidcServerAdapter implements IServerAdapter{
	
	private static final String LOG_TAG = OidcServerAdapter.class.getSimpleName();
	
	public static final String EXTRA_KEY_NONCE = "nonce";
	public static final String EXTRA_KEY_CLIENT_ID = "client_id";
	public static final String EXTRA_KEY_REDIRECT_URL = "redirect_uri";
	public static final String EXTRA_KEY_RESPONSE_TYPES = "response_types";
	public static final String EXTRA_KEY_STATE = "state";
	public static final String EXTRA_KEY_SCOPE = "scope";
	
	/** Default OIDC scope parameter value	 */
	public static String OIDC_OPENID_SCOPE = "openid";
	/** Default response types */
	public static String[] OIDC_RESPONSE_TYPES = new String[]{
			"id_token",
			"token"
	};
	
	/** Gateway uses this parameter name to pass nnlMessage in requests  */
	public static String NNL_MESSAGE_PARAM_NAME = "nnlMessage";
	public static String ID_TOKEN_PARAM_NAME = "id_token";
	public static String RESPONSE_TYPE_TOKEN = "token";
	public static String ACCESS_TOKEN_PARAM_NAME = "access_token";
	public static String RESPONSE_TYPE_CODE = "code";
	
	protected AppSDKConfig mConfig;
	
	private Context context;
	private DefaultServerAdapter defaultAdapter;
	/**
	 * This is set by createRequest for INIT_AUTH and read by getSessionData for INIT_AUTH and
	 * FINISH_AUTH, so that request must be built on this instance first.
	 */
	private List<String> responseTypes = null;
	
	/** Header values added to the authorization request */
	protected Map<String, String> mReqHeaders;
	
	public OidcServerAdapter(Context context){
		this(context, null);
	}
	
	/**
	 * @param typeMap 
	 * The key in this HashMap is the operation name, and the value is a Pair of 
	 * SessionTypes. First element of the Pair is the SessionType used by the server 
	 * to read session data from, and second element contains SessionType value used 
	 * by the server to store session data
	 * @param context Application context
	 */
	public OidcServerAdapter(Context context, HashMap<String, Pair<SessionType, SessionType> > typeMap){
		this.context = context;
		mConfig = AppSDKConfig.getInstance(context);
		if(typeMap == null){
			typeMap = new HashMap<String, Pair<SessionType, SessionType> >();
			typeMap.put("default", new Pair<SessionType, SessionType>(SessionType.JSON, SessionType.JSON));
		}
		defaultAdapter = new DefaultServerAdapter(typeMap, this.context);
	}

	@Override
	public HttpClient createRequest(String url, GatewayJSON request, HashMap<String, String> extras, String operation) {
		if(operation.equals("INIT_AUTH"))
		{
			if(extras == null)
				throw new AppSDKException(ResultType.FAILURE, "extras parameter not provided, OIDC requires some mandatory values in extras");
			
			String nonce = extras.get(EXTRA_KEY_NONCE);
			if(nonce == null)
				throw new AppSDKException(ResultType.FAILURE, "nonce must be set for OIDC authentication");
			
			String client_id = extras.get(EXTRA_KEY_CLIENT_ID);
			if(client_id == null)
				throw new AppSDKException(ResultType.FAILURE, "OAUTH/OIDC client ID not provided");
			
			String redirect_uri = extras.get(EXTRA_KEY_REDIRECT_URL);
			if(redirect_uri == null)
				throw new AppSDKException(ResultType.FAILURE, "OIDC redirect uri not provided");
			
			String response_types_string = extras.get(EXTRA_KEY_RESPONSE_TYPES);
			// This is a space-separated list; for example, "code id_token" gives ["code",
			// "id_token"]. When absent, id_token and token are used.
			String[] response_types = response_types_string == null ? OIDC_RESPONSE_TYPES 
					: response_types_string.split(" ");
			
			responseTypes = Arrays.asList(response_types);
			
			AuthorizationRequestUrl arq = new AuthorizationRequestUrl(url, client_id, responseTypes);
			
			arq.set(EXTRA_KEY_NONCE, nonce);
			arq.setRedirectUri(redirect_uri);
			
			String scopeKey = extras.get(EXTRA_KEY_SCOPE);
			// openid is always included: null gives "openid", and "profile email" gives "openid
			// profile email".
			if(scopeKey == null)
				scopeKey = OIDC_OPENID_SCOPE;
			else if(!scopeKey.contains(OIDC_OPENID_SCOPE))
				scopeKey = OIDC_OPENID_SCOPE + " " + scopeKey;
			
			arq.setScopes(Arrays.asList(scopeKey.split(" ")));
			
			String state = extras.get(EXTRA_KEY_STATE);
			if(state != null){
				arq.setState(state);
			}
	
            Gson gson = new Gson();
            String json = gson.toJson(request);
			
			// The gateway message travels as the nnlMessage query parameter of the GET URL, not as
			// a request body.
			arq.set(NNL_MESSAGE_PARAM_NAME, json);
			
			String reqUrl = arq.build();  
			HttpClient req = null;
			try {
				req = new HttpClient(reqUrl, HttpClient.HttpMethod.GET, context);
			} catch (MalformedURLException e) {
				throw new AppSDKException(ResultType.FAILURE, "Malformed server URL " + reqUrl);
			}
			
			// getSessionData reads the Location header of the redirect response itself.
			req.setFollowRedirects(false);
			
			// These headers come from the last non-empty setSessionData call.
			if(mReqHeaders != null){
				Set<String> keys = mReqHeaders.keySet();
				for (String iterKey : keys) {
					req.addHeader(iterKey, mReqHeaders.get(iterKey));
				}
			}
			
			return req;
		}
		else{
			HttpClient req = defaultAdapter.createRequest(url, request, extras, operation);
			if(operation.equals("FINISH_AUTH")){
				// getSessionData reads the Location header of the redirect response itself, and
				// following the redirect would lose that header.
				req.setFollowRedirects(false);
			}
			return req;
		}
	}

	@Override
	public SessionData getSessionData(HttpClient client, List<String> sessionKeys, String operation) {
		
		SessionData result = new SessionData();
		// INIT and FINISH return their data in the redirect location
		if(operation.equals("INIT_AUTH") || operation.equals("FINISH_AUTH")){
		    
			List<String> locationValues = client.getHeader("Location");
			if (locationValues == null || locationValues.isEmpty())
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. \"Location\" is missing.");
			
			if(locationValues.get(0) == null || locationValues.get(0).isEmpty())
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. redirect uri is null.");
			Uri location = Uri.parse(locationValues.get(0));
			
			// Without the code response type, the parameters arrive in the fragment. The fragment
			// is rebuilt as a query so that getQueryParameter can read it; for example,
			// "#id_token=a&state=s" becomes the query "id_token=a&state=s".
			if(!responseTypes.contains(RESPONSE_TYPE_CODE)){
				String frag = location.getEncodedFragment();
				if(frag == null)
					throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. Fragment is missing.");
				
				location = new Uri.Builder().encodedQuery(frag).build();
			}

			Set<String> values = location.getQueryParameterNames();
			String errCode = null;
			// Every returned parameter is logged before the failure, not only error.
			if(values.contains("error")){
				for (String v : values) {
					errCode = location.getQueryParameter(v);
					Logger.e(LOG_TAG, "OAuth/OIDC " + v + ": " + errCode);
				}
				Logger.e(LOG_TAG, "error code " + location.getQueryParameter("error"));
    			throw new AppSDKException(ResultType.SERVER_ERROR);
    		}
			
			// Each requested response type must have its matching parameter: id_token for
			// id_token, access_token for token, and code for code.
			if(responseTypes.contains(ID_TOKEN_PARAM_NAME) && !values.contains(ID_TOKEN_PARAM_NAME)){
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. id_token is missing.");
			}
			
			if(responseTypes.contains(RESPONSE_TYPE_TOKEN) && !values.contains(ACCESS_TOKEN_PARAM_NAME))
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. access_token is missing.");
			
			if(responseTypes.contains(RESPONSE_TYPE_CODE) && !values.contains(RESPONSE_TYPE_CODE))
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. code is missing.");
			
			// A null or empty sessionKeys keeps every parameter.
			for (String v: values) {
				if((sessionKeys == null) || sessionKeys.isEmpty() || sessionKeys.contains(v))
					result.put(v, location.getQueryParameter(v));
			}
		}
		else
			result = defaultAdapter.getSessionData(client, sessionKeys, operation);
		return result;
	}

	@Override
	public void setSessionData(SessionData sessionData) {
		// Null or empty data leaves any earlier headers in place. The data is still passed to the
		// default adapter, where it replaces the previous value even when null.
		if(sessionData != null && sessionData.size() > 0){
			mReqHeaders = new HashMap<String, String>();
			Set<String> keys = sessionData.getMap().keySet();
    		for (String iterKey : keys) {
    			mReqHeaders.put(iterKey, sessionData.getMap().get(iterKey));
			}
		}
		defaultAdapter.setSessionData(sessionData);
	}
}

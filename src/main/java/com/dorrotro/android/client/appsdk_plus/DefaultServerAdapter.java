package com.dorrotro.android.client.appsdk_plus;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.HttpClient;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Fallback adapter that places session data in the JSON body, in headers or in cookies, according
 * to the SessionType pair configured for each operation.
 */
public class DefaultServerAdapter implements IServerAdapter{
	
	private Context context;
	/* This default class is used as a delegate for specific implementations of IServerAdapter interface */
	
	public DefaultServerAdapter(Context context){
		this.context = context;
		// Field initializers run before this body, so sessionTypes already exists here. This
		// "default" entry is what getSessionTypes falls back to for operations that are not
		// listed.
		sessionTypes.put("default", new Pair<SessionType, SessionType>(SessionType.JSON, SessionType.JSON));
	}
	
	/**
	 * @param typeMap 
	 * The key in this HashMap is the operation name, and the value is a Pair of 
	 * SessionTypes. First element of the Pair is the SessionType used by the server 
	 * to read session data from, and second element contains SessionType value used 
	 * by the server to store session data
	 * @param context Application context
	 */
	public DefaultServerAdapter(HashMap<String, Pair<SessionType, SessionType> > typeMap, Context context){
		// This replaces the initialized map. typeMap needs a "default" entry; without it, an
		// unlisted operation gets null from getSessionTypes and createRequest fails with a
		// NullPointerException.
		this.sessionTypes = typeMap;
		this.context = context;
	}
	
	private HashMap<String, Pair<SessionType, SessionType> > sessionTypes  = new HashMap<String, Pair<SessionType, SessionType> >();
	private SessionData sessionData = null;
	
	private Pair<SessionType, SessionType> getSessionTypes(String operation)
	{
		if(sessionTypes.containsKey(operation))
			return sessionTypes.get(operation);
		else
			return sessionTypes.get("default");
	}
	
	@Override
	public HttpClient createRequest(String url, GatewayJSON request, HashMap<String, String> extras, String operation) {
		try {
			SessionType type = getSessionTypes(operation).first;
			if(type.equals(SessionType.JSON) && sessionData != null && sessionData.size() > 0 ){
				// sessionData is assigned on the clone, so the caller's request object is left as
				// it was.
				request = request.clone();
				request.sessionData = sessionData.getMap();
			}
			
            Gson gson = new Gson();
            String json = gson.toJson(request);
            HttpClient req = new HttpClient(url, HttpClient.HttpMethod.POST, context)
            		.addHeader("Content-Type", "application/json; charset=UTF-8")
            		.setMessage(json);
            // The JSON case was already placed in the body above. HEADER sends each session entry
            // as its own header, and COOKIE sends the stored cookies.
            if(sessionData != null && sessionData.size() > 0){
            	if(type.equals(SessionType.HEADER)){
            		Set<String> keys = sessionData.getMap().keySet();
            		for (String iterKey : keys) {
                    	req.addHeader(iterKey, sessionData.get(iterKey));
    				}
            	}
            	else if(type.equals(SessionType.COOKIE)){
            		req.setCookies(sessionData.getCookies());
            	}
            }
            return req;
		} 
		catch (MalformedURLException e) {
			throw new AppSDKException(ResultType.FAILURE);
		}
	}

	@Override
	public SessionData getSessionData(HttpClient client, List<String> sessionKeys, String operation) {
		SessionData data = null;
		// This reads with the pair's second element, the store type, while createRequest uses the
		// first element.
		SessionType type = getSessionTypes(operation).second;
		switch (type) {
		case JSON:
			String json = client.getResponse();
			ProxyResponse devicesResponse = new ProxyResponse(json);
			if(devicesResponse.sessionData != null)
			{
				// When keys are given, only those present in the response are kept; otherwise the
				// whole parsed map is returned. Null is returned when the response has no
				// sessionData, and for HEADER.
				if (sessionKeys != null && !sessionKeys.isEmpty()){
					data = new SessionData();
					for (String key : sessionKeys) {
		                String value = devicesResponse.sessionData.get(key);
		                if (value != null)
		                    data.put(key, value);
					}
				}else
					data = devicesResponse.sessionData;
			}
			break;
		case COOKIE:
			List<String> returnedCookies =  client.getHeader("Set-Cookie");
			// A COOKIE operation requires a Set-Cookie header in the response.
			if (returnedCookies == null)
				throw new AppSDKException(ResultType.SERVER_ERROR);
			data = new SessionData();
			data.putCookies(returnedCookies, sessionKeys);
			break;
		default:
			break;
		}
		return data;
	}

	@Override
	public void setSessionData(SessionData data) {
		sessionData = data;
	}
}

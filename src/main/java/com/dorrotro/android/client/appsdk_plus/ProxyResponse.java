package com.dorrotro.android.client.appsdk_plus;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed gateway reply; any field missing from the JSON stays null.
 */
class ProxyResponse
{
    public String statusCode;
    public String userName;
    public String rawData;
    public String id;
    public JSONArray registrations;
    public SessionData sessionData;
    public String message;
    public String returnURL;
    public String qrImage;
    public String oobStatusHandle;
    public String additionalData;
	
	ProxyResponse(String src)
	{
		// An empty body yields an object with every field null. A null src throws a
		// NullPointerException here.
		if (src.isEmpty())
			return;
		
		try
		{
			JSONObject jsonObj = new JSONObject(src);
			
			// Check if this is actually an error response
	        if (jsonObj.has("error")) {
	            // if "message" is set, try to parse it
	            if (jsonObj.has("message")) {
	                // On an error reply whose message holds JSON, that inner object replaces the
	                // outer one for every field read below. A message that is not JSON ends in
	                // SERVER_ERROR.
	                jsonObj = new JSONObject(jsonObj.getString("message"));
	            }
	        }
			
			if(jsonObj.has("statusCode"))
				statusCode = jsonObj.getString("statusCode");
			
			if(jsonObj.has("message"))
				message = jsonObj.getString("message");
			
			if(jsonObj.has("id"))
				id = jsonObj.getString("id");
			
			if(jsonObj.has("registrations"))
				registrations = jsonObj.getJSONArray("registrations");
			
			if(jsonObj.has("userName"))
				userName = jsonObj.getString("userName");
			
			if(jsonObj.has("returnURL"))
			    returnURL = jsonObj.getString("returnURL");
			
			if(jsonObj.has("sessionData")){
				JSONObject data = jsonObj.getJSONObject("sessionData");
				sessionData = new SessionData();
				sessionData.putJsonObject(data);
			}
			// rawData and qrImage are read only when the nested modeResult and qrCode objects
			// exist.
			if(jsonObj.has("modeResult") && jsonObj.getJSONObject("modeResult").has("rawData")){
			    rawData = jsonObj.getJSONObject("modeResult").getString("rawData");
			}

            if(jsonObj.has("modeResult") && jsonObj.getJSONObject("modeResult").has("qrCode")){
                JSONObject qrCode = jsonObj.getJSONObject("modeResult").getJSONObject("qrCode");
                if(qrCode.has("qrImage")) {
                    qrImage = qrCode.getString("qrImage");
                }
            }

            if(jsonObj.has("oobStatusHandle"))
            	oobStatusHandle = jsonObj.getString("oobStatusHandle");

            if(jsonObj.has("additionalData"))
            	additionalData = jsonObj.getString("additionalData");

		}
		catch(JSONException e)
		{
			throw new AppSDKException(ResultType.SERVER_ERROR);
		}
	}
}

package com.dorrotro.android.client.appsdk_plus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.HttpClient;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.security.cert.CertificateEncodingException;
import java.util.HashMap;
import java.util.List;

/**
 * AppSDK's server proxy
 * Implements fluent builder interface. 
 */
class ServerProxy
{
	private static final String TAG = ServerProxy.class.getSimpleName();
	
	GatewayJSON request = new GatewayJSON();
	
	ProxyResponse response;
	
	HttpClient client;
	/**
	 * This must be assigned before send, setSessionData or getSessionData is called.
	 */
	IServerAdapter serverAdapter;
	
	private String cookies = "";
	private final IAppSDKPlus appSdk;
	private final String url;
	private HashMap<String, String> extras;
	
	ServerProxy(String _url, IAppSDKPlus _appSdk)
	{
		extras = null;
		
		url = _url;
		appSdk = _appSdk;
	}
	
	final ServerProxy send()
	{
		try
		{
			client = serverAdapter.createRequest(url, request, extras, request.operation);
			// Cookies gathered by addCookies are added on top of any cookies the adapter set.
			if(cookies != null && !cookies.isEmpty())
				client.addCookies(cookies);
			String resp = client.sendRequest().getResponse();
			if (resp != null || client.getStatusCode() < 400)
				response = new ProxyResponse(resp);
			
			// A status of 400 or more with a body still returns normally unless statusCode is
			// missing or equals "4000". The caller then reads getStatusCode.
			if (client.getStatusCode() >= 400) {
			    // an empty response is a bad session on 401, a server error otherwise
			    if (resp == null || resp.isEmpty())
			    {
			        if (client.getStatusCode() == 401) {
			            throw new AppSDKException(ResultType.BAD_SESSION);
			        } else {
			            throw new AppSDKException(ResultType.SERVER_ERROR);
			        }
	            }
			    // a parsed response without a usable status code is a server error
			    if (response.statusCode == null || response.statusCode.equals("4000")) {
			        throw new AppSDKException(ResultType.SERVER_ERROR);
			    }
			} else if (client.getStatusCode() >= 300 && client.getStatusCode() < 400) {
			    Logger.w(TAG, "Redirection http status code " + client.getStatusCode()+ " received");
			}
			return this;
		}
		catch(MalformedURLException mue)
		{
			throw new AppSDKException(ResultType.FAILURE, "Malformed server URL " + url);
		}
		catch(IOException e)
		{
			throw new AppSDKException(ResultType.CONNECTION_ERROR);
		}
		catch (CertificateEncodingException e)
		{
			throw new AppSDKException(ResultType.FAILURE, "Failed to encode HTTPS certificate." + e);
		}
	}
	
	final ServerProxy setSessionData(SessionData sessionData)
	{
		if (serverAdapter == null) {
			throw new IllegalStateException("ServerAdapter needs to be set first");
		}
		serverAdapter.setSessionData(sessionData);
		return this;
	}
	
	final ServerProxy setOperation(String operation)
	{
		request.operation = operation;
		return this;
	}
	
	final ServerProxy setExtras(HashMap<String, String> extras) {
	    this.extras = extras;

	    if (this.extras == null) {
	        return this;
	    }

	    // "options" must be a JSON object string; it is sent as optionsData.
	    String extraOptions = this.extras.get("options");
	    if (extraOptions != null) {
	        try {
	            Gson gson = new Gson();
	            request.optionsData = gson.fromJson(extraOptions, JsonObject.class);
            }
            catch(JsonSyntaxException e)
            {
                throw new AppSDKException(ResultType.FAILURE, "Failed to parse extraOptions " + e);
            }
	    } else {
	        Logger.d(TAG, "extraOptions is null");
	    }

	    // correlationId sets request.id. A later setId call overwrites it, and vice versa.
	    if (this.extras.containsKey("correlationId")) {
	        request.id = this.extras.get("correlationId");
	    }

	    return this;
	}
	
	final ServerProxy addCookies(List<String> cookiesList)
	{
		if(cookiesList != null && !cookiesList.isEmpty())
		{
			// This appends and never resets; for example, ["a=1", "b=2"] gives "a=1;b=2;".
			StringBuilder builder = new StringBuilder(cookies);
			for (String str : cookiesList) {
				builder.append(str);
				builder.append(";");	
			}
			cookies = builder.toString();
		}
		return this;
	}
	
	final ServerProxy setMessage(String _message)
	{
		if(_message == null)
			throw new AppSDKException(ResultType.FAILURE);
		
		request.message = _message;
		return this;
	}
	
	/**
	 * Valid only after send; before that, response is null.
	 */
	final String getStatusCode()
	{
		String statusCode = response.statusCode;
		Logger.i(TAG, String.format("UAF statusCode: %s", statusCode));
		return statusCode;
	}
	
	final ServerProxy setTransactionId(String _txid)
	{
		if(_txid != null)
		{
			request.transaction = new GatewayJSON.Transaction();
			request.transaction.id = _txid;
		}
		
		return this;
	}
	
	final String getReturnUrl()
	{
	    String returnUrl = null;
	    try {
	        if (null != response.returnURL) {
	            // returnURL arrives URL-encoded and is decoded as UTF-8.
	            returnUrl = URLDecoder.decode(response.returnURL, "UTF-8");
	        }
	    } catch (UnsupportedEncodingException e) {
	        throw new AppSDKException(ResultType.SERVER_ERROR, "failed to decode returnURL.");
	    }

	    return returnUrl;
	}
	
	final ServerProxy setOobStatusHandle(String oobStatusHandle)
	{
		request.oobStatusHandle = oobStatusHandle;
		return this;
	}
	
	final SessionData getSessionData(){
		// This uses the client from the last send, so it must be called after send.
		return serverAdapter.getSessionData(client, appSdk.mSessionKeys, request.operation);
	}
	
	final void setTlsCert(String cert) {
		client.setTlsCert(cert);
	}

    final ServerProxy setId(String id) {
        request.id = id;
        return this;
    }
}

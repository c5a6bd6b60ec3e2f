/*
 * Runs the out-of-band flow for a scanned QR code. processMessage checks connectivity and
 * non-empty input and reports failures to the listener at once; otherwise it cancels notification
 * 1 and starts ProcessQRAsync on the thread pool. In the background the task parses the QR text
 * into an operation, a server URL and a reference, has the shared AppSDK2 build an INIT message,
 * and posts it. It then feeds the server reply to AppSDK2.process and posts either a FINISH
 * request or, on local failure with nnlData, a CANCEL request. The operation field is written by
 * the background task and read by onPostExecute, which reports status, reference and operation to
 * the completion listener on the main thread.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.jsonapi.Message;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.HttpClient;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * OOB Flow Request Process. Processes the scanned QR code and
 * passes the result to the CompletionListener
 */
public class OOBRequestProcessor {

    /** The Constant TAG. */
    private static final String TAG = OOBRequestProcessor.class.getSimpleName();

    /** The app sdk instance */
    private static AppSDK2 appSdk;

    /** The operation. */
    private AppSDK2.Operation operation;

    /** The completion listener. */
    private OobReceiver.ICompletionListener completionListener;

    /**
     * Owner activity, kept so the background task can reach its application context for the HTTP
     * clients and pass it to AppSDK2 as callerActivity.
     */
    private Activity activity;

    /**
     * Configured registration URL; when non-null it replaces any URL taken from the QR code for
     * OOB_REG, and the authentication URL does the same for OOB_AUTH.
     */
    private String registrationUrl = null;

    private String authenticationUrl = null;

    /**
     * Public Constructor
     */
    public OOBRequestProcessor() {
    }


    /**
     * Stores reference to the Owner Activity and to the Completion Listener. Validates
     * Scanned Message and passes the processing goal to an AsyncTask
     * @param activity Context Activity
     * @param scannedData Scanned QR code
     * @param listener Designed Completion Listener
     */
    public void processMessage(Activity activity, String scannedData,
            final OobReceiver.ICompletionListener listener) {

        // Delegates with no extras, so the remote flag stays false and no optionsData is sent.
        processMessage(activity, scannedData, listener, null);
    }


    /**
     * Extras are forwarded to the task: a "remote" key with any value sets RPData.remote, and an
     * "options" value must be JSON object text, which is added as optionsData to the INIT, CANCEL
     * and FINISH requests.
     */
    public void processMessage(Activity activity, String scannedData,
            final OobReceiver.ICompletionListener listener, HashMap<String, String> extra) {

        this.activity = activity;

        this.completionListener = listener;

        ResultType resultType;

        //Get the current connection status
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(activity.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the next check routes
        // that case to CONNECTION_ERROR.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Connectivity is tested before the QR text, so an empty scan while offline reports
        // CONNECTION_ERROR, not INVALID_QR.
        if(activeNetwork != null && activeNetwork.isConnected()) {
            if (scannedData == null || scannedData.length() == 0) {
                Logger.e(TAG, "Scanned QR code is not valid");
                resultType = ResultType.INVALID_QR;
            } else {
                resultType = ResultType.SUCCESS;
            }
        } else {
            Logger.e(TAG, "Device is not connected to internet");
            resultType = ResultType.CONNECTION_ERROR;
        }

        if (resultType != ResultType.SUCCESS) {
            if(completionListener != null) {
                // Early failures pass a null reference and whatever operation the last task set,
                // which is null before any task has run.
                completionListener.onComplete(resultType, null, operation);
            } else {
                Logger.w(TAG, "OobSDKListener is not initialized");
            }
            return;
        }
        //cancel the notification
        NotificationManager notificationManager =
                (NotificationManager) this.activity.getSystemService(this.activity.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);

        //the asynctask is doing the authentication with the server
        final ProcessQRAsync qrAsync = new ProcessQRAsync();
        // Extras must be set before execution because doInBackground reads them on the worker
        // thread.
        qrAsync.extras = extra;
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing on the serial default executor.
        qrAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, scannedData);
    }

    /**
     * Either URL may be null to keep the URL from the QR code; each task reads these fields while
     * it runs.
     */
    public void setURLs(String regURL, String authURL) {
        registrationUrl = regURL;
        authenticationUrl = authURL;
    }

    /**
     * OOB Mode command.
     */
    enum CommandMode {

        /** The with response. */
        WITH_RESPONSE,
        /** The without response. */
        WITHOUT_RESPONSE
    }

    /**
     * An AsyncTask
     */
    private class ProcessQRAsync extends AsyncTask<Object, Void, ProcessQRAsync.ResultData> {

        /** The result status data set. */
        class ResultData {
            ResultType status;
            String message;
            String refId;

            /**
             * Failure constructor: refId stays null, so the listener receives no reference.
             */
            ResultData(ResultType stat, String msg) {
                status = stat;
                message = msg;
                refId = null;
            }

            /**
             * Success constructor, used only at the end of a completed FINISH exchange.
             */
            ResultData(String ref) {
                status = ResultType.SUCCESS;
                message = "Succeeded";
                refId = ref;
            }
        }

        public HashMap<String, String> extras;

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ResultData doInBackground(Object... params) {
            Logger.i(ProcessQRAsync.class.getSimpleName(), "doInBackground()");

            try {
                String url = null;
                String oobRefId = null;
                String qrContent = (String) params[0];
                if(qrContent == null || qrContent.length() == 0) {
                    return new ResultData(ResultType.FAILURE, "failure");
                }

                // Splits on a literal '|'. With "U|a|x|R7" this gives four fields: url U, OOB_AUTH
                // and reference R7, while "r|x" gives OOB_REG with no URL or reference.
                // String.split drops trailing empty fields, so "U|a||" has two fields and fails
                // because "U" is neither r nor a.
                String[] qrData = qrContent.split("\\|");
                if(qrData.length == 2) {
                    url = null;
                    switch (qrData[0]) {
                        case "r":
                            OOBRequestProcessor.this.operation = AppSDK2.Operation.OOB_REG;
                            break;
                        case "a":
                            OOBRequestProcessor.this.operation = AppSDK2.Operation.OOB_AUTH;
                            break;
                        default:
                            // An unknown operation letter, or a single field, ends in SERVER_ERROR
                            // through the AppSDKException catch.
                            throw new AppSDKException(ResultType.SERVER_ERROR);
                    }
                } else if(qrData.length > 2) {
                    url = qrData[0];
                    switch (qrData[1]) {
                        case "r":
                            OOBRequestProcessor.this.operation = AppSDK2.Operation.OOB_REG;
                            break;
                        case "a":
                            OOBRequestProcessor.this.operation = AppSDK2.Operation.OOB_AUTH;
                            break;
                        default:
                            throw new AppSDKException(ResultType.SERVER_ERROR);
                    }
                    if(qrData.length > 3) {
                        oobRefId = qrData[3];
                    }
                } else {
                    throw new AppSDKException(ResultType.SERVER_ERROR);
                }

                //-- a configured URL overrides the one from the QR code
                if (OOBRequestProcessor.this.operation == AppSDK2.Operation.OOB_REG && OOBRequestProcessor.this.registrationUrl != null) {
                    url = OOBRequestProcessor.this.registrationUrl;
                } else if (OOBRequestProcessor.this.operation == AppSDK2.Operation.OOB_AUTH && OOBRequestProcessor.this.authenticationUrl != null) {
                    url = OOBRequestProcessor.this.authenticationUrl;
                }

                boolean doRemote = false;

                //-- check extras for the remote flag
                if (this.extras != null) {
                    // Only the presence of the key counts; its value is ignored.
                    doRemote = this.extras.containsKey("remote");
                }

                // The static appSdk is refreshed from OobReceiver on every run.
                appSdk = OobReceiver.instance().getAppSDK2();
                JSONObject jsonObject = new JSONObject();
                // The three requests prefix operation.toString() with INIT_, CANCEL_ or FINISH_.
                jsonObject.put("operation", "INIT_" + OOBRequestProcessor.this.operation.toString());
                AppSDK2.RPData rpData = new AppSDK2.RPData();
                rpData.remote = doRemote;
                // The full raw QR text, not just the parsed fields, goes to initOperation.
                rpData.OOBData = qrContent;
                rpData.callerActivity = OOBRequestProcessor.this.activity;

                AppSDK2.ResponseData responseData = appSdk.initOperation(OOBRequestProcessor.this.operation, rpData);

                // Any status from initOperation other than SUCCESS is reported as FAILURE,
                // whatever the original status was.
                if (responseData.status != ResultType.SUCCESS) {
                    throw new AppSDKException(ResultType.FAILURE);
                }

                jsonObject.put("message", responseData.message);
                // oobRefId may be null here; JSONObject.put with a null value removes the key, so
                // the field is then left out.
                jsonObject.put("oobRefId", oobRefId);

                if (this.extras != null) {
                    String optionsData = this.extras.get("options");
                    if (optionsData != null) {
                        // Options text that is not a JSON object throws JSONException, which maps
                        // to SERVER_ERROR.
                        jsonObject.put("optionsData", new JSONObject(optionsData));
                    }
                }

                HttpClient httpClient = new HttpClient(url, HttpClient.HttpMethod.POST, OOBRequestProcessor.this.activity.getApplicationContext());

                httpClient.setAllowedSSLProtocols(new String[0]);
                httpClient.setMessage(jsonObject.toString());
                httpClient.addHeader("Content-Type", "application/json; charset=UTF-8");

                String httpResponse = httpClient.sendRequest().getResponse();

                // checkResponse throws on an empty reply and maps statusCode "4450" to CANCELED;
                // for other codes it returns the message, so the explicit "4000" test below is
                // what rejects them.
                String message = checkResponse(httpResponse);

                JSONObject response = new JSONObject(httpResponse);
                if (!"4000".equals(response.get("statusCode").toString())) {
                    throw new AppSDKException(ResultType.SERVER_ERROR);
                }
                String response_status = response.getString("message");
                // The reply's message is URL-safe Base64 of a JSON object. Only its oobRefId is
                // used here, while the still-encoded message goes to AppSDK2.process.
                JSONObject status = new JSONObject(new String(Base64.decode(response_status.getBytes(Charsets.utf8Charset), Base64.URL_SAFE), Charsets.utf8Charset));
                // keep the QR code reference unless the server returned one
                if (status.has("oobRefId")) {
                    oobRefId = status.getString("oobRefId");
                }

                // A fresh RPData for process carries the remote flag and the activity but no
                // OOBData.
                rpData = new AppSDK2.RPData();
                rpData.remote = doRemote;
                rpData.callerActivity = OOBRequestProcessor.this.activity;

                Map<String, String> channelBindings = new HashMap<>();
                channelBindings.put("serverEndPoint", null);
                channelBindings.put("tlsServerCertificate", null);
                channelBindings.put("cid_pubkey", null);
                channelBindings.put("tlsUnique", null);
                rpData.channelBindings = channelBindings;

                responseData = appSdk.process(rpData, message);
                // Normalises the process result: SUCCESS without a message, and any status outside
                // CANCELED, NO_MATCH and USER_NOT_ENROLLED, becomes FAILURE, leaving only those
                // four statuses or FAILURE.
                switch (responseData.status) {
                    case SUCCESS:
                        if (responseData.message == null) {
                            responseData.status = ResultType.FAILURE;
                        }
                        break;
                    case CANCELED:
                    case NO_MATCH:
                    case USER_NOT_ENROLLED:
                        break;
                    default:
                        responseData.status = ResultType.FAILURE;
                        break;
                }

                if(responseData.status != ResultType.SUCCESS) {
                    Logger.e(TAG, "Client error: " + responseData.status.name());

                    // status2 keeps the status from before the cancel request, so the CANCELED
                    // text can be chosen afterwards.
                    ResultType status2 = responseData.status;

                    /* if we are at this point we need to cancel the operation if the NNL Data was not blank */
                    AppSDK2.Operation op = OOBRequestProcessor.this.operation;
                    HashMap<String, String> ext = this.extras;
                    Message msg = new Message();

                    // The server message is decoded again and parsed with Gson into a Message,
                    // whose server.nnlData decides whether the server is told to cancel.
                    String dataJsonPayload = new String(Base64.decode(message.getBytes(Charsets.utf8Charset), Base64.URL_SAFE), Charsets.utf8Charset);
                    Gson gson = new Gson();
                    msg.copy(gson.fromJson(dataJsonPayload, Message.class));

                    // The CANCEL request is sent only for non-empty nnlData, to the same URL as
                    // INIT; its reply does not change the returned result.
                    if (msg.server.nnlData != null && !msg.server.nnlData.isEmpty()) {
                        jsonObject = new JSONObject();
                        jsonObject.put("operation", "CANCEL_" + op.toString());
                        jsonObject.put("nnlData", msg.server.nnlData);

                        if (ext != null) {
                            String optionsData = ext.get("options");
                            if (optionsData != null) {
                                jsonObject.put("optionsData", new JSONObject(optionsData));
                            }
                        }

                        httpClient = new HttpClient(url, HttpClient.HttpMethod.POST, OOBRequestProcessor.this.activity.getApplicationContext());
                        httpClient.setAllowedSSLProtocols(new String[0]);
                        httpClient.setMessage(jsonObject.toString());
                        httpClient.addHeader("Content-Type", "application/json; charset=UTF-8");

                        httpResponse = httpClient.sendRequest().getResponse();
                    }

                    // Example: a CANCELED result carries the message "Operation Canceled", while
                    // NO_MATCH carries "NO_MATCH".
                    return new ResultData(responseData.status, status2 == ResultType.CANCELED ? "Operation Canceled" : responseData.status.name());
                }

                jsonObject = new JSONObject();
                // FINISH carries the message produced by process and the reference, which may
                // already have been replaced by the server's INIT reply.
                jsonObject.put("operation", "FINISH_" + OOBRequestProcessor.this.operation.toString());
                jsonObject.put("message", responseData.message);
                jsonObject.put("oobRefId", oobRefId);

                if (extras != null) {
                    String optionsData = this.extras.get("options");
                    if (optionsData != null) {
                        jsonObject.put("optionsData", new JSONObject(optionsData));
                    }
                }

                httpClient = new HttpClient(url, HttpClient.HttpMethod.POST, OOBRequestProcessor.this.activity.getApplicationContext());
                httpClient.setAllowedSSLProtocols(new String[0]);
                httpClient.setMessage(jsonObject.toString());
                httpClient.addHeader("Content-Type", "application/json; charset=UTF-8");

                httpResponse = httpClient.sendRequest().getResponse();
                if (httpResponse == null || (httpResponse.equals("")))
                    throw new AppSDKException(ResultType.SERVER_ERROR);

                response = new JSONObject(httpResponse);
                String status1 = response.getString("statusCode");
                // checkResponse throws CANCELED for "4450"; for other codes with a message,
                // AppSDK2 processes that message before the status code decides the result.
                String serverMsg = checkResponse(httpResponse);

                response = new JSONObject(httpResponse);
                // A reference in additionalInfo takes precedence over earlier ones and is what the
                // listener receives on success.
                if (response.has("additionalInfo")) {
                    JSONObject addInfo = response.getJSONObject("additionalInfo");
                    if (addInfo.has("oobRefId")) {
                        oobRefId = addInfo.getString("oobRefId");
                    }
                }

                if (serverMsg != null) {
                    rpData = new AppSDK2.RPData();
                    rpData.callerActivity = OOBRequestProcessor.this.activity;

                    channelBindings = new HashMap<>();
                    channelBindings.put("serverEndPoint", null);
                    channelBindings.put("tlsServerCertificate", null);
                    channelBindings.put("cid_pubkey", null);
                    channelBindings.put("tlsUnique", null);
                    rpData.channelBindings = channelBindings;

                    responseData = appSdk.process(rpData, serverMsg);
                }

                ResultType statusType = ResultType.SERVER_ERROR;
                // Code "4400" maps to SERVER_REG_NOT_FOUND, and every other code except "4000"
                // becomes SERVER_ERROR.
                switch (status1){
                    case "4400":
                        statusType = ResultType.SERVER_REG_NOT_FOUND;
                        break;
                }
                if (!"4000".equals(status1)){
                    throw new AppSDKException(statusType);
                }

                return new ResultData(oobRefId);

            } catch (final IOException e) {
                // Exceptions become results: I/O errors give CONNECTION_ERROR, JSON errors
                // SERVER_ERROR, and AppSDKException its own type. Certificate errors give FAILURE,
                // as do argument errors, which include bad Base64 input.
                Logger.w(TAG, "Failed to execute the Http Post");
                return new ResultData(ResultType.CONNECTION_ERROR, e.getMessage());
            } catch (final JSONException e) {
                Logger.w(TAG, "Failed to parse the JSON");
                return new ResultData(ResultType.SERVER_ERROR, e.getMessage());
            } catch (final AppSDKException e) {
                Logger.e(TAG, "Failed to extract Protocol Message", e);
                return new ResultData(e.getResultType(), e.getMessage());
            } catch (final CertificateEncodingException e) {
                Logger.e(TAG, "Failed to encode HTTPS certificate", e);
                return new ResultData(ResultType.FAILURE, e.getMessage());
            } catch (final IllegalArgumentException e) {
                Logger.w(TAG, "Failed due to illegal arguments");
                return new ResultData(ResultType.FAILURE, e.getMessage());
            }
        }

        /**
         * Checks the server status code and returns the server message
         */
        private String checkResponse(String httpResponse) throws JSONException, AppSDKException {
            // A null or empty reply becomes SERVER_ERROR.
            if(httpResponse == null || "".equals(httpResponse)) {
                throw new AppSDKException(ResultType.SERVER_ERROR);
            }

            JSONObject objResponse = new JSONObject(httpResponse);
            String status = objResponse.get("statusCode").toString();

            Logger.i(TAG, String.format("UAF resultType: %s", status));
            switch (status){
                case "4000":
                    break;
                case "4450":
                    throw new AppSDKException(ResultType.CANCELED);
                default:
                    // getString throws JSONException when the message key is missing, so such a
                    // reply surfaces as SERVER_ERROR through the caller's catch.
                    if(objResponse.getString("message") == null) {
                        throw new AppSDKException(ResultType.SERVER_ERROR);
                    }
            }
            // Example: {"statusCode":4000,"message":"m"} returns "m"; statusCode may be a number
            // or a string because it is read with get(...).toString().
            return objResponse.getString("message");
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
          */
        @Override
        protected void onPostExecute(ResultData result) {
            super.onPostExecute(result);

            // Logged at error level whenever a message is present, including the success text
            // "Succeeded".
            if (result.message != null) {
                Logger.e(TAG, result.message);
            }
            Logger.i(TAG, "refID: " + result.refId);

            if(completionListener != null) {
                // Runs on the main thread; refId is null for failures, and operation is the one
                // parsed from this QR code.
                completionListener.onComplete(result.status, result.refId, operation);
            } else {
                Logger.w(TAG, "OobSDKListener is not initialized");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.e(TAG, "Processing QR");
        }
    }

    /**
     * Callback through which PushNotificationProcessor's worker thread hands the registration ID
     * back, by way of the main-thread Handler.
     */
    public interface RegistrationIdListener {
        public void onRegIdReceived(String regId);
    }
}

/*
 * Fetches license text from the server and passes it to the ScreenListener only when it carries
 * both a message and a date. requestLicense signs four empty parts with a timestamp and posts the
 * signature. The callback's parseResponse rewrites a successful body through
 * FormatUtil.replaceYenSign. onSuccessData then stores the holder in result and checks it with
 * hasValidLicense.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.HmacUtil;
import app.security.util.FormatUtil;
import app.security.util.Logger2;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class LicenseLoader {

    private final String tag;
    private ResponseHolder result;
    private ScreenListener listener;
    private FidoService service;
    private Activity activity;

    public LicenseLoader(Activity activity, ScreenListener l) {
        this.tag = LicenseLoader.class.getSimpleName();
        this.listener = l;
        this.service = ApiClientFactory.getService();
        this.activity = activity;
    }

    /**
     * Reads result, so it needs a successful response to have been stored first. A value counts as
     * absent when it is empty or the literal text "null"; for example, message "abc" with date
     * "null" returns false.
     */
    public boolean hasValidLicense() {
        String message = result.getStringValue("message");
        String date = result.getStringValue("date");
        return !date.isEmpty() && !message.isEmpty() &&
                !date.equals("null") && !message.equals("null");
    }

    /**
     * The signature covers four empty strings plus the timestamp. Only the timestamp and the
     * signature are sent as fields.
     */
    public void requestLicense() {
        listener.onBegin();
        Map<String, String> headerMap = SessionHeaders.getHeadersWithoutCookie(activity);
        String[] arrayStr = new String[]{"", "", "", ""};
        String dateTime = HmacUtil.currentTimestamp();
        Map<String, String> value = new HashMap<>();
        value.put("dcSignatureDateTime", dateTime);
        value.put("dcSignatureCode", HmacUtil.signSha512Parts(dateTime, arrayStr));
        retrofit2.Call<ResponseBody> request = service.postP013201(headerMap, value);
        request.enqueue(new ApiCallback<ResponseBody>(request) {
            @Override
            public void onSuccessData(ResponseHolder holder) {
                Logger2.logDebug(tag, "Success: ====== GetLicense ====== ");
                LicenseLoader.this.result = holder;
                if (hasValidLicense()) {
                    listener.onResponseData(holder);
                } else {
                    // A response with no usable message or date is reported as an error with a
                    // null state.
                    listener.onErrorState(null);
                }
            }

            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ====== GetLicense ====== " + errorState);
                listener.onErrorState(errorState);
            }

            // Rebuilds the response with its body text passed through FormatUtil.replaceYenSign
            @Override
            public retrofit2.Response<ResponseBody> parseResponse(retrofit2.Response<ResponseBody> response) throws Exception {
                Logger2.logDebug(tag, "Execute onPreResponse");
                // An unsuccessful response is passed through as it is, and its body is never read.
                if (!response.isSuccessful()) {
                    return response;
                }
                // body().string() consumes the original body, so a new ResponseBody with the same
                // content type has to replace it in the rebuilt raw response.
                ResponseBody body = ResponseBody.create(response.body().contentType(), FormatUtil.replaceYenSign(response.body().string()));
                Response.Builder newResp = response.raw().newBuilder();
                newResp.body(body);
                Response i0 = newResp.build();
                // When response.isSuccessful() is true the rebuilt response is returned. Otherwise the
                // original is returned, with its body not rewritten.
                if (response.isSuccessful()) {
                    return retrofit2.Response.success(body, i0);
                }
                return response;
            }
        });
    }
}

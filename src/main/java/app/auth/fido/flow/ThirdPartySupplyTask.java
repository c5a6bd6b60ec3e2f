/*
 * Fetches the third-party supply agreement through a signed POST and forwards it only when its
 * date and message are present. It follows the same steps as the terms request, with three
 * differences. The service comes from getCachedService and may be null, in which case the listener
 * gets onErrorState(null) without onBegin. The headers come from getHeaders rather than
 * getHeadersWithoutCookie. Validity also rejects the literal string "null".
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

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

public class ThirdPartySupplyTask {

    public final String tag = ThirdPartySupplyTask.class.getSimpleName();
    public Activity activity;
    public ScreenListener listener;
    public FidoService request;
    public ResponseHolder response;

    public ThirdPartySupplyTask(Activity activity, ScreenListener listener) {
        this.listener = listener;
        this.request = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     * Needs response set by onSuccessData. A field that is empty or reads "null" fails the check;
     * for example, date "null" with any message returns false.
     */
    public boolean hasValidSupplyAgreement() {
        String message = response.getStringValue("message");
        String date = response.getStringValue("date");
        return !date.isEmpty()
                && !message.isEmpty()
                && !date.equals("null")
                && !message.equals("null");
    }


    public void fetchThirdPartySupplyAgreement() {
        if (request == null) {
            listener.onErrorState(null);
            return;
        }
        listener.onBegin();

        String[] params = new String[4];
        params[0] = "";
        params[1] = "";
        params[2] = "";
        params[3] = "";

        String timeStamp = HmacUtil.currentTimestamp();
        // Only the timestamp and signature are sent, so all four signed parts are empty strings.
        String signatureCode = HmacUtil.signSha512Parts(timeStamp, params);

        Map<String, String> map = new HashMap<>();
        map.put("dcSignatureDateTime", timeStamp);
        map.put("dcSignatureCode", signatureCode);

        Map<String, String> headers = SessionHeaders.getHeaders(activity);

        Call<ResponseBody> call = request.postP013301(headers, map);
        call.enqueue(new ApiCallback<ResponseBody>(call) {
            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ====== GetThirdPartySupplyAgree ====== ");
                listener.onErrorState(errorState);
            }

            @Override
            public retrofit2.Response<ResponseBody> parseResponse(retrofit2.Response<ResponseBody> response) throws Exception {
                Logger2.logDebug(tag, "Execute onPreResponse");
                // When response.isSuccessful() is false, the original response is returned without
                // rebuilding the body.
                if (!response.isSuccessful()) {
                    return response;
                }
                // Converter 前に JSON 内の¥記号を変換
                ResponseBody newJsonBody = ResponseBody.create(response.body().contentType(), FormatUtil.replaceYenSign(response.body().string()));
                Response.Builder bd = response.raw().newBuilder();
                bd.body(newJsonBody);
                Response newRawResponse = bd.build();
                return response.isSuccessful() ? retrofit2.Response.success(newJsonBody, newRawResponse) : response;
            }

            @Override
            public void onSuccessData(ResponseHolder responseHolder) {
                Logger2.logDebug(tag, "Success: ===== GetThirdPartySupplyAgree ====== ");
                response = responseHolder;
                // An agreement missing its date or message reaches the listener as
                // onErrorState(null).
                if (hasValidSupplyAgreement()) {
                    listener.onResponseData(response);

                } else {
                    listener.onErrorState(null);
                }
            }
        });
    }
}

/*
 * Fetches the terms through a signed POST and forwards them only when they contain both a date and
 * a message. fetchTerm calls onBegin first, signs the timestamp together with four empty parts,
 * and sends only the timestamp and signature with cookie-less headers. The callback's
 * parseResponse rewrites the body before conversion. onSuccessData stores the holder in response
 * so that hasValidTerm can check it.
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

public class TermTask {

    public final String tag = TermTask.class.getSimpleName();
    public Activity activity;


    public ScreenListener listener;
    public FidoService request;
    public ResponseHolder response;


    public TermTask(Activity activity, ScreenListener listener) {
        this.listener = listener;
        this.request = ApiClientFactory.getService();
        this.activity = activity;
    }

    /**
     * Reads the stored response, so it is valid only after onSuccessData has set it. An empty date
     * or an empty message makes the terms invalid.
     */
    public boolean hasValidTerm() {
        String message = response.getStringValue("message");
        return !response.getStringValue("date").isEmpty() && !message.isEmpty();
    }

    public void fetchTerm() {
        listener.onBegin();

        String[] params = new String[4];
        params[0] = "";
        params[1] = "";
        params[2] = "";
        params[3] = "";

        String timeStamp = HmacUtil.currentTimestamp();
        // No request fields are sent besides the signature pair, so the signed parts are all empty
        // strings.
        String signatureCode = HmacUtil.signSha512Parts(timeStamp, params);

        Map<String, String> map = new HashMap<>();
        map.put("dcSignatureDateTime", timeStamp);
        map.put("dcSignatureCode", signatureCode);

        Map<String, String> headers = SessionHeaders.getHeadersWithoutCookie(activity);

        Call<ResponseBody> call = request.postP010201(headers, map);
        call.enqueue(new ApiCallback<ResponseBody>(call) {
            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ====== getTerm ====== ");
                listener.onErrorState(errorState);
            }

            @Override
            public retrofit2.Response<ResponseBody> parseResponse(retrofit2.Response<ResponseBody> response) throws Exception {
                Logger2.logDebug(tag, "Execute onPreResponse");
                // A failed response passes through untouched, so the error handling sees it as
                // received.
                if (!response.isSuccessful()) {
                    return response;
                }
                // Converter 前に JSON 内の¥記号を変換
                ResponseBody newJsonBody = ResponseBody.create(response.body().contentType(), FormatUtil.replaceYenSign(response.body().string()));
                // Reading string() consumes the body, so the rewritten text goes into a new body
                // with the same content type and a rebuilt raw response. The converter then parses
                // the replaced JSON.
                Response.Builder bd = response.raw().newBuilder();
                bd.body(newJsonBody);
                Response newRawResponse = bd.build();
                // When response.isSuccessful() is false, the original response is returned without
                // rebuilding the body.
                return response.isSuccessful() ? retrofit2.Response.success(newJsonBody, newRawResponse) : response;
            }

            @Override
            public void onSuccessData(ResponseHolder responseHolder) {
                Logger2.logDebug(tag, "Success: ===== getTerm ====== ");
                response = responseHolder;
                // A response without a date and a message is reported as onErrorState(null) rather
                // than as data.
                if (hasValidTerm()) {
                    listener.onResponseData(response);
                } else {
                    listener.onErrorState(null);
                }
            }
        });
    }
}

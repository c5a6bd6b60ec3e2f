/*
 * Requests the privacy policy and forwards the response only if it carries a usable policy text
 * and date. parseResponse rewrites a successful raw body through FormatUtil.replaceYenSign, and
 * onSuccessData keeps the holder in the response field for isPolicyValid to read. An invalid
 * result goes to onErrorState with null, so the listener must accept a null ErrorState.
 */
package app.auth.fido.flow;

import retrofit2.Call;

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

public class PrivacyPolicyLoader {
    private final String TAG = PrivacyPolicyLoader.class.getSimpleName();
    private ScreenListener callback;
    private FidoService api;
    private ResponseHolder response;
    private Activity activity;

    public PrivacyPolicyLoader(Activity activity, ScreenListener callback) {
        this.callback = callback;
        this.api = ApiClientFactory.getService();
        this.activity = activity;
    }

    /**
     * Valid only when both "message" and "date" are non-empty and not the literal text "null"; a
     * date of "null" gives false. It reads response, so a successful request must have completed
     * first.
     */
    public boolean isPolicyValid() {
        final String policyText = response.getStringValue("message");
        final String updatedDate = response.getStringValue("date");
        return !(updatedDate.isEmpty()
                || policyText.isEmpty()
                || updatedDate.equals("null")
                || policyText.equals("null"));
    }

    public void requestPrivacyPolicy() {
        callback.onBegin();
        // The signature covers the timestamp and four empty strings, with no user data.
        final String[] authParams = new String[]{"", "", "", ""};
        final String latestDate = HmacUtil.currentTimestamp();
        Map<String, String> params = new HashMap<>();
        params.put("dcSignatureDateTime", latestDate);
        params.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, authParams));

        Map<String, String> headers = SessionHeaders.getHeaders(activity);
        Call<ResponseBody> rsPrivacyPolicy = api.postP013101(headers, params);

        rsPrivacyPolicy.enqueue(new ApiCallback<ResponseBody>(rsPrivacyPolicy) {

            @Override
            public void onError(ErrorState errorResult) {
                Logger2.logDebug(TAG, "Failed: ====== GetPrivacyPolicy ====== ");
                callback.onErrorState(errorResult);
            }

            @Override
            public void onSuccessData(final ResponseHolder response) {
                Logger2.logDebug(TAG, "Success: ===== GetPrivacyPolicy ====== ");
                PrivacyPolicyLoader.this.response = response;
                if (isPolicyValid()) {
                    callback.onResponseData(PrivacyPolicyLoader.this.response);
                } else {
                    callback.onErrorState(null);
                }
            }

            @Override
            public retrofit2.Response<ResponseBody> parseResponse(final retrofit2.Response<ResponseBody> rawResponse) throws Exception {
                Logger2.logDebug(TAG, "Execute onPreResponse");
                if (!rawResponse.isSuccessful()) {
                    return rawResponse;
                }
                // string() consumes the original body, so the rewritten text is wrapped in a new
                // ResponseBody and attached to a rebuilt raw response.
                final ResponseBody body = ResponseBody.create(rawResponse.body().contentType(), FormatUtil.replaceYenSign(rawResponse.body().string()));
                final Response.Builder newResponse = rawResponse.raw().newBuilder();
                newResponse.body(body);
                final Response response = newResponse.build();
                // Only successful responses reach this point, so the success branch is the one
                // taken.
                return rawResponse.isSuccessful()
                        ? retrofit2.Response.success(body, response)
                        : rawResponse;
            }
        });
    }
}

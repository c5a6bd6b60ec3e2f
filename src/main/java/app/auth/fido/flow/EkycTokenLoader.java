/*
 * Requests a token for the current session. After a null-service check, it signals onBegin, posts
 * the session token with session headers, keeps a successful response in result, and passes that
 * response or the error on to the ScreenListener.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.session2.SessionConfig;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.security.util.Logger2;

import okhttp3.ResponseBody;

public class EkycTokenLoader {
    private final String tag;
    private ScreenListener listener;
    private FidoService service;
    private ResponseHolder result;
    private Activity activity;

    public EkycTokenLoader(Activity activity, ScreenListener l) {
        this.tag = PinPresenter.class.getSimpleName();
        this.listener = l;
        this.service = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     * Unlike requestName and requestResult, the call is enqueued directly from the calling thread
     * with no Timer. A null service yields onErrorState(null) without onBegin.
     */
    public void requestToken() {
        if (service == null) {
            listener.onErrorState(null);
            return;
        }
        listener.onBegin();
        final Map<String, String> headers = SessionHeaders.getHeaders(activity);

        final Map<String, String> params = new HashMap<>();
        // The token is read from SessionConfig at call time, so a token that changes afterwards
        // does not affect this request.
        String sessionToken = SessionConfig.getInstance().getSessionToken();
        params.put("org.apache.struts.taglib.html.TOKEN", sessionToken);

        retrofit2.Call<ResponseBody> request = service.postP012601(headers, params);
        request.enqueue(new ApiCallback<ResponseBody>(request) {
            @Override
            public void onSuccessData(ResponseHolder holder) {
                // result is overwritten on each success and is not cleared on error, so after a
                // failure it can still hold an earlier response.
                result = holder;
                Logger2.logDebug(tag, "Success: ====== GetEKYCToken ====== " + result.getFidoMessage());
                listener.onResponseData(result);
            }

            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ====== GetEKYCToken ====== " + errorState);
                listener.onErrorState(errorState);
            }
        });
    }
}

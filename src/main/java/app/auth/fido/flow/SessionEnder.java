/*
 * Ends the server session. After a null-service check and onBegin, it posts the current session
 * token with session headers and calls the listener's onRefresh whether the request succeeds or
 * fails.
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

public class SessionEnder {

    private final String tag;
    private ScreenListener listener;
    private FidoService service;
    private Activity activity;

    public SessionEnder(Activity activity, ScreenListener l) {
        this.tag = SessionEnder.class.getSimpleName();
        this.listener = l;
        this.service = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     * A null service gives onErrorState(null) and sends nothing. Otherwise the listener only
     * receives onRefresh, so the outcome of the request is not passed on.
     */
    public void endSession() {
        if (service == null) {
            listener.onErrorState(null);
            return;
        }
        listener.onBegin();
        Map<String, String> params = new HashMap<>();
        // The token is read from SessionConfig at call time.
        params.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
        Map<String, String> headerMap = SessionHeaders.getHeaders(activity);
        retrofit2.Call<ResponseBody> request = service.postP011201(headerMap, params);
        request.enqueue(new ApiCallback<ResponseBody>(request) {
            @Override
            public void onSuccessData(ResponseHolder holder) {
                Logger2.logDebug(tag, "Success: ====== getEndSession ======");
                listener.onRefresh();
            }

            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ====== getEndSession =====");
                listener.onRefresh();
            }
        });
    }
}

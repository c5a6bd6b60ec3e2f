/*
 * Submits a password together with the session token and, on success, sets AuthState.lastStep to
 * "0" before passing the response to the listener. Failures reach onErrorState unchanged.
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
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.session2.SessionConfig;

import okhttp3.ResponseBody;

public class ReRegisterPasswordLoader {
    private final String TAG = ReRegisterPasswordLoader.class.getSimpleName();
    private ScreenListener callback;
    private FidoService api;
    /**
     * Holds the last successful response, used only to pass it on to the listener.
     */
    private ResponseHolder response;
    private Activity activity;

    public ReRegisterPasswordLoader(Activity activity, ScreenListener callback) {
        this.callback = callback;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    public void requestReRegisterPassword(String password) {
        // Without a service the listener gets onErrorState(null) and onBegin is never called, so
        // the caller cannot rely on onBegin preceding every error.
        if (api == null) {
            callback.onErrorState(null);
            return;
        }

        callback.onBegin();
        Map<String, String> params = new HashMap<>();
        // The session token from SessionConfig is sent as the form token field, next to the
        // password under ikouYouPassword.
        params.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
        params.put("ikouYouPassword", password);
        // only the keys are logged, the values hold the token and password
        Logger2.logDebug(TAG, params.keySet().toString());

        Map<String, String> headers = SessionHeaders.getHeaders(activity);
        Call<ResponseBody> rsExistedPassword = api.postP012101(headers, params);

        rsExistedPassword.enqueue(new ApiCallback<ResponseBody>(rsExistedPassword) {

            @Override
            public void onError(ErrorState errorResult) {
                Logger2.logDebug(TAG, "Failed: ====== GetReRegisterPassword ====== ");
                callback.onErrorState(errorResult);
            }

            @Override
            public void onSuccessData(final ResponseHolder response) {
                Logger2.logDebug(TAG, "Success: ====== GetReRegisterPassword ====== ");
                ReRegisterPasswordLoader.this.response = response;
                // lastStep is set before the listener runs, so listener code already sees "0".
                AuthState.getInstance().lastStep = "0";
                callback.onResponseData(ReRegisterPasswordLoader.this.response);
            }
        });
    }
}

/*
 * Sends a logout request carrying the session token. The listener always gets a ResponseHolder
 * tagged with the given fragment once the call ends, whether it succeeded or failed, so the caller
 * moves on in both cases.
 */
package app.auth.fido.flow;

import retrofit2.Call;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.registration.ui.TopFragment;
import app.security.util.Logger2;
import app.session2.SessionConfig;

import okhttp3.ResponseBody;

public class LogoutRequest {
    private final static String TAG = "l";
    private ScreenListener callback;
    private Fragment fragment;
    private FidoService api;
    private Activity activity;

    public LogoutRequest(Activity activity, ScreenListener callback, Fragment fragment) {
        this.callback = callback;
        this.fragment = fragment;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    public void requestLogout() {
        // For TopFragment the session is reset first, so the token read below is whatever
        // SessionConfig holds after that reset.
        if (this.fragment instanceof TopFragment) {
            SessionConfig.getInstance().reset();
        }

        // With no service the listener gets onErrorState(null), so it must accept a null
        // ErrorState; any reset above has already happened by then.
        if (api == null) {
            callback.onErrorState(null);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
        Map<String, String> headers = SessionHeaders.getHeaders(activity);
        Call<ResponseBody> rsLogout = api.postP011101(headers, params);
        rsLogout.enqueue(new ApiCallback<ResponseBody>(rsLogout) {
            @Override
            public void onSuccessData(final ResponseHolder response) {
                Logger2.logDebug(TAG, "Success: ===== getRegLogout ====== ");
                response.setFragment(fragment);
                callback.onResponseData(response);
            }

            @Override
            public void onError(ErrorState errorResult) {
                Logger2.logDebug(TAG, "Failed: ====== getRegLogout ====== ");
                // On failure a fresh, empty ResponseHolder is delivered in place of an error,
                // carrying only the fragment so the caller can still tell which screen asked.
                ResponseHolder response = new ResponseHolder();
                response.setFragment(fragment);
                callback.onResponseData(response);
            }
        });
    }
}

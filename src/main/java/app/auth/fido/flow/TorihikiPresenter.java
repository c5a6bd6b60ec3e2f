package app.auth.fido.flow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import app.data.repo.AccountRepository;
import app.session2.SessionConfig;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.security.util.AuthState;

/**
 * Trading Auth usage on or off flow
 */
public class TorihikiPresenter {
    public ScreenListener view;

    public FidoService api; // api server

    public Activity activity;

    public Fragment fragment;

    public TorihikiPresenter(Activity activity, ScreenListener listener, Fragment fragment) {
        this.view = listener;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Confirm trading usage
     * @param isOn true if trading auth turned on
     */
    public void confirmTorihiki(final boolean isOn) {
        // With no service the view gets onErrorState(null) without onBegin.
        if (api == null) {
            // no service available
            view.onErrorState(null);
            return;
        }

        view.onBegin();

        // add session token
        Map<String, String> values = new HashMap<String, String>();
        values.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
        // The flag is sent as "1" for on and "0" for off.
        values.put("torihikiNinshouRiyouUmu", isOn ? "1" : "0");

        Map<String, String> headers = SessionHeaders.getHeaders(activity);

        // request with token added value
        retrofit2.Call<ResponseBody> request = api.postP011801(headers, values);

        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {
                // delegate error state handling to view
                view.onErrorState(state);
            }

            // The response is not kept and onResponseData is not called; the view next hears from
            // the logout request.
            @Override
            public void onSuccessData(ResponseHolder data) {
                // succeed response
                onTorihikiConfirmed(isOn);
            }
        });

    }

    /**
     * After trading auth confirmed
     * Save turned on position and logout
     * @param isOn true if turned on
     */
    public void onTorihikiConfirmed(boolean isOn) {

        // Requires AuthState account to be set; a null account throws here, before save and
        // logout.
        AuthState.getInstance().account.tradingAuthEnabled = isOn;

        // save torihiki status
        AccountRepository.getInstance().saveAccount(AuthState.getInstance().account);

        // Log out
        new LogoutRequest(activity, view, fragment).requestLogout();
    }
}

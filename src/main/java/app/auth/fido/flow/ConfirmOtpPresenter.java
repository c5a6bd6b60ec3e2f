package app.auth.fido.flow;

import android.app.Activity;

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
import app.mobile.client.core.util.Logger;

/**
 * Otp authentication to finish registration
 */
public class ConfirmOtpPresenter {

    //name of class
    public final String tag = ConfirmOtpPresenter.class.getSimpleName();

    public FidoService api; // api server

    public Activity activity;

    public ScreenListener view;

    public ResponseHolder result; // api response

    /**
     * The cached service can be null, so confirmOtp checks api before use.
     */
    public ConfirmOtpPresenter(Activity activity, ScreenListener listener) {
        this.view = listener;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     * confirm otp code and continue the registration
     * @param code otp code
     */
    public void confirmOtp(final String code) {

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
        values.put("honinKakuninCode", code);
        values.put("apuriShikibetsushi", AccountRepository.getInstance().getAppIdentifier());

        Map<String, String> headers = SessionHeaders.getHeaders(activity);

        // request with token added value
        retrofit2.Call<ResponseBody> request = api.postP010601(headers, values);

        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {
                // fail response
                Logger.d(tag, "Failed: ===== getRegConfirmOTP ====== ");

                // delegate error state handling to view
                view.onErrorState(state);
            }

            // result is assigned before storeConfirmation, which reads it.
            @Override
            public void onSuccessData(ResponseHolder data) {
                // success response
                Logger.d(tag, "Success: ===== getRegConfirmOTP ====== ");

                // keep response
                result = data;

                // store customer info
                storeConfirmation();

                // delegate response to view
                view.onResponseData(result);
            }
        });
    }

    /**
     * Store registration related info to the auth account
     */
    public void storeConfirmation() {

        // No try/catch here, so an exception skips view.onResponseData.
        String okyakusamaBangou = result.getStringValue("okyakusamaBangou");
        String ninshouHashChi = result.getStringValue("ninshouHashChi");

        // Only an existing account is updated; with none, the customer number and hash are dropped
        // while the view still gets the response.
        if (AuthState.getInstance().account != null) {
            AuthState.getInstance().account.encryptCustomerNumber(okyakusamaBangou);
            AuthState.getInstance().account.authHash = ninshouHashChi;
        }
    }
}

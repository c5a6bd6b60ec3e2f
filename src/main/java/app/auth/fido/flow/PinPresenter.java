/*
 * Sends the cash card PIN for registration and copies account settings from the reply into shared
 * auth state. requestPin checks for a cached service, calls onBegin, and builds a form with the
 * session token, PIN and app identifier. If an account is already stored, it also adds that
 * account's decrypted customer number. Then it enqueues the call. On success, storeAccountSettings
 * reads four reply fields, creates the AuthState account if needed and fills it, and then the
 * reply goes to the view.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import app.data.repo.AccountRepository;
import app.session2.SessionConfig;
import app.model.account.CustomerAccount;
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
 * Pin process
 */
public class PinPresenter {

    // class name
    public final String tag = PinPresenter.class.getSimpleName();

    /**
     * Cached service, which may be null; requestPin checks for that first.
     */
    public FidoService api; // api server

    public Activity activity;

    public ScreenListener view;

    /**
     * Written in onSuccessData and read by storeAccountSettings right after.
     */
    public ResponseHolder result; // api response

    public PinPresenter(Activity activity, ScreenListener listener) {
        this.view = listener;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     * Send pin ( cash card) to server
     * @param pin pin code
     */
    public void requestPin(final String pin) {

        // With no service, the view gets onErrorState(null) with no onBegin.
        if (api == null) {
            // no service available
            view.onErrorState(null);
            return;
        }

        view.onBegin();

        Map<String, String> values = new HashMap<String, String>();
        values.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
        values.put("cashCardAnshouBangou", pin);
        values.put("apuriShikibetsushi", AccountRepository.getInstance().getAppIdentifier());

        // send the already registered customer number if any
        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();
        // Only the first stored account's customer number is sent; with no accounts, the field is
        // left out.
        if(accounts.size() > 0){
            String oldAccountNumber = accounts.get(0).decryptCustomerNumber();
            values.put("apuriTourokuSumiOkyakusamaBangou", oldAccountNumber);
        }

        // Logs only the form keys, so the PIN itself is not logged.
        Logger.d(tag, "GetRegAccountPin values: ======= " + values.keySet());

        Map<String, String> headers = SessionHeaders.getHeaders(activity);

        // Built here and sent by enqueue, which returns at once.
        retrofit2.Call<ResponseBody> request = api.postP011601(headers, values);

        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {

                // delegate error state handling to view
                view.onErrorState(state);
            }

            // result must be set before storeAccountSettings, which reads it.
            @Override
            public void onSuccessData(ResponseHolder data) {

                // keep response
                result = data;

                // store account service settings
                storeAccountSettings();

                // delegate response to view
                view.onResponseData(result);
            }
        });
    }

    /**
     * Store account service settings
     * - internet banking usage
     * - customer number to auth object
     * - password issuing usage status
     * - phone number
     */
    public void storeAccountSettings() {

        // Any failure while reading or storing is caught and printed, so the view still gets
        // onResponseData.
        try {
            // All four reply values are read before the account is touched, so a failed read
            // leaves the account unchanged.
            boolean ib_usage = result.getBooleanValue("ibRiyouUmu");
            String okyakusamaBangou = result.getStringValue("okyakusamaBangou");
            String denwaBangou = result.getStringValue("denwaBangou");
            boolean issuingPassword = result.getBooleanValue("ikouYouPasswordHakkouUmu");

            // Unlike PasswordPresenter, this creates the account when none exists.
            if (AuthState.getInstance().account == null)
                AuthState.getInstance().account = new CustomerAccount();

            // ib usage
            if (ib_usage) {
                // The customer number and contractStatus "1" are stored only when ibRiyouUmu is
                // true; otherwise both keep their earlier values.
                AuthState.getInstance().account.encryptCustomerNumber(okyakusamaBangou);
                AuthState.getInstance().account.contractStatus = "1";
            }

            // phone number
            AuthState.getInstance().account.note = denwaBangou;

            // is password issued
            AuthState.getInstance().account.selected = issuingPassword;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

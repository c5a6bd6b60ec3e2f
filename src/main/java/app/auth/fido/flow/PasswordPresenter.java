/*
 * Sends the login password for registration and copies account settings from the reply into shared
 * auth state. requestPassword checks for a cached service, calls onBegin, and builds a form with
 * the session token, password and app identifier. If an account is already stored, it also adds
 * that account's decrypted customer number. After adding sensor data to the headers when
 * available, it enqueues the call. On success, saveAccountSettings writes three fields of the
 * AuthState account before the view gets the reply.
 */
package app.auth.fido.flow;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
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
import startup.sdk.core.StartupSdk;

/**
 * Password registration
 */
public class PasswordPresenter {

    //class name
    public final String tag = PasswordPresenter.class.getSimpleName();

    /**
     * Cached service; requestPassword checks it for null first.
     */
    public FidoService api; // api server

    public Activity activity;

    public ScreenListener view;

    /**
     * Set in onSuccessData; saveAccountSettings reads it, so it must run after a reply.
     */
    public ResponseHolder result; // api response

    public PasswordPresenter(Activity activity, ScreenListener listener) {
        this.view = listener;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     *  Send password to server
     * @param password login password
     */
    public void requestPassword(final String password) {

        // With no service, the view gets onErrorState(null) and no request is made.
        if (api == null) {
            // no service available
            view.onErrorState(null);
            return;
        }

        // Called only after the service check passes.
        view.onBegin();

        Map<String, String> values = new HashMap<String, String>();
        values.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
        values.put("loginPassword", password);
        values.put("apuriShikibetsushi", AccountRepository.getInstance().getAppIdentifier());

        // send the already registered customer number if any
        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();
        // Only the first stored account is used; with an empty list, the field is left out.
        if(accounts.size() > 0){
            String oldAccountNumber = accounts.get(0).decryptCustomerNumber();
            values.put("apuriTourokuSumiOkyakusamaBangou", oldAccountNumber);
        }

        // Only field names are logged, so the password value does not reach the log.
        Logger.d(tag, "GetRegPassword values: ======= " + values.keySet());

        Map<String, String> headers = SessionHeaders.getHeaders(activity);
        // A sensor read failure is reported to analytics and the request still goes out without
        // that header.
        try {
            String decimalbdeviceid = StartupSdk.getSensorData();
            if (!TextUtils.isEmpty(decimalbdeviceid)) {
                headers.put("X-acf-sensor-data", decimalbdeviceid);
                // A0009 records whether sensor data was found, as "true" or "false".
                Analytics.getInstance().logItemEvent(AnalyticsEvent.A0009, String.valueOf(true));
            } else {
                Analytics.getInstance().logItemEvent(AnalyticsEvent.A0009, String.valueOf(false));
            }

        } catch (Exception ex) {
            Analytics.getInstance().logCrashlyticsEvent(AnalyticsEvent.C0003);

            Analytics.getInstance().logException(ex);
        }

        // Built here and sent asynchronously; this method returns before any reply.
        retrofit2.Call<ResponseBody> request = api.postP010401(headers, values);

        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {

                // delegate error state handling to view
                view.onErrorState(state);
            }

            // The reply is stored before saveAccountSettings, which reads result.
            @Override
            public void onSuccessData(ResponseHolder data) {

                // keep response
                result = data;

                // save account service related info
                saveAccountSettings();

                // delegate response to view
                view.onResponseData(result);
            }
        });
    }


    /**
     * Store account service related info to account object
     * - Whether password issued
     * - phone number of customer
     * - contract status
     */
    public void saveAccountSettings() {

        // Writes straight to AuthState's account without creating one, so an account must already
        // exist from an earlier step.
        AuthState.getInstance().account.selected = result.getBooleanValue("ikouYouPasswordHakkouUmu");
        AuthState.getInstance().account.note = result.getStringValue("denwaBangou");
        // contractStatus is always set to "1" here, whatever the reply says.
        AuthState.getInstance().account.contractStatus = "1";
    }
}

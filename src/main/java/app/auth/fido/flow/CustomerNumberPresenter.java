/*
 * Sends a customer number to the server with a timestamped HMAC signature, then seeds shared auth
 * state from the reply. requestCustomerNumber tells the view it has started, builds the signed
 * body and cookie-less headers, adds device sensor data when available, and enqueues the call. On
 * success, the reply is stored in result, loadCustomer runs, and the reply goes to the view.
 * loadCustomer takes the gateway host from the reply, creates the AuthState account if there is
 * none, stores the encrypted customer number, binds the calling fragment and marks the reply
 * checked.
 */
package app.auth.fido.flow;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.session2.SessionConfig;
import app.model.account.CustomerAccount;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.HmacUtil;
import app.security.util.AuthState;
import app.mobile.client.core.util.Logger;
import startup.sdk.core.StartupSdk;

/**
 * Beginning of the registration
 */
public class CustomerNumberPresenter {

    /**
     * Log tag for the callback debug lines.
     */
    public final String tag = CustomerNumberPresenter.class.getSimpleName();

    public FidoService api; // api server

    public Activity activity;
    public Fragment fragment; // calling fragment

    public ScreenListener view;

    /**
     * Written by onSuccessData before loadCustomer runs, which needs it to be set.
     */
    public ResponseHolder result; // api response

    public CustomerNumberPresenter(Activity activity, ScreenListener listener, Fragment fragment) {
        this.view = listener;
        this.api = ApiClientFactory.getService();
        this.activity = activity;
        this.fragment = fragment;
    }

    public void requestCustomerNumber(final String customerNumber) {

        // Called before any signing or header work, so the view shows progress even if a later
        // step throws.
        view.onBegin();

        // hmac request params
        String[] values = new String[] {
                customerNumber
        };

        // This timestamp appears both in dcSignatureDateTime and in the signing input, so the two
        // must stay the same value.
        String timeStamp = HmacUtil.currentTimestamp();

        Map<String, String> body = new HashMap<String, String>();
        body.put("okyakusamaBangou", customerNumber);
        body.put("dcSignatureDateTime", timeStamp);
        // The signed parts are the timestamp and the customer number only.
        body.put("dcSignatureCode", HmacUtil.signSha512Parts(timeStamp, values));

        // Entries are added to this map below, so it must be mutable.
        final Map<String, String> headers = SessionHeaders.getHeadersWithoutCookie(activity);
        try {
            // If reading the sensor data throws, the exception is logged to analytics and the
            // request goes out without the header.
            String decimalbdeviceid = StartupSdk.getSensorData();
            if (!TextUtils.isEmpty(decimalbdeviceid)) {
                headers.put("X-acf-sensor-data", decimalbdeviceid);
                // A0009 logs whether sensor data was found, as "true" or "false".
                Analytics.getInstance().logItemEvent(AnalyticsEvent.A0009, String.valueOf(true));
            } else {
                Analytics.getInstance().logItemEvent(AnalyticsEvent.A0009, String.valueOf(false));
            }

        } catch (Exception ex) {
            Analytics.getInstance().logCrashlyticsEvent(AnalyticsEvent.C0003);

            Analytics.getInstance().logException(ex);
        }

        // Builds the call; enqueue below sends it asynchronously.
        retrofit2.Call<ResponseBody> request = api.postP010301(headers, body);

        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {
                // fail response
                Logger.d(tag, "Failed: ==== getConfirmCustomerNumber ====== ");

                // delegate error state handling to view
                view.onErrorState(state);
            }

            // result must be set before loadCustomer, which reads it.
            @Override
            public void onSuccessData(ResponseHolder data) {
                // success response
                Logger.d(tag, "Success: ======= getConfirmCustomerNumber ====== ");

                // keep response
                result = data;

                // add customer info
                loadCustomer(customerNumber);

                // delegate response to view
                view.onResponseData(result);
            }
        });
    }

    /**
     * Fill customer with necessary data to bind cyzo - customer number
     * @param customerNumber customer number
     */
    public void loadCustomer(final String customerNumber) {

        // There is no try here, so if this or a later step throws, the exception leaves
        // onSuccessData before view.onResponseData runs.
        SessionConfig.getInstance().setHost(result.getStringValue("dcGatewayFqdn"));

        // Reuses an existing account and creates one only when it is null.
        if (AuthState.getInstance().account == null)
            AuthState.getInstance().account = new CustomerAccount();

        AuthState.getInstance().account.encryptCustomerNumber(customerNumber);

        // bind fragment to response
        result.setFragment(fragment);

        // Marks the stored reply as already checked once its state has been applied.
        result.markChecked();
    }
}

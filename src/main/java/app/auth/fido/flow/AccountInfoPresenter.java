/*
 * Sends a symbol number, kana name and birthday to the server with a timestamped HMAC signature,
 * then prepares shared auth state from the reply. requestAccountInfo calls view.onBegin, builds a
 * signed form body and cookie-less headers, adds device sensor data when available, and enqueues
 * the call. onSuccessData stores the reply in result before calling loadCustomer, because
 * loadCustomer reads result. loadCustomer then sets the gateway host, makes sure AuthState has an
 * account, and gives it the encrypted symbol number. The reply is then passed to the view.
 */
package app.auth.fido.flow;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.session2.SessionConfig;
import app.model.account.CustomerAccount;
import app.model.account.SymbolNumber;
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
 * Account register
 */
public class AccountInfoPresenter {

    /**
     * Log tag used by the debug lines in both callbacks.
     */
    public final String tag = AccountInfoPresenter.class.getSimpleName();

    public FidoService api; // api server

    public Activity activity;
    public Fragment fragment; // calling fragment

    public ScreenListener view;

    /**
     * Set only in onSuccessData, and loadCustomer reads it, so loadCustomer must run after a
     * successful reply.
     */
    public ResponseHolder result; // api response

    public AccountInfoPresenter(Activity activity, ScreenListener listener, Fragment fragment) {
        this.view = listener;
        this.api = ApiClientFactory.getService();
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Request customer account info
     * @param symbol symbolNumber
     * @param katakana kana name
     * @param bDay birthday
     */
    public void requestAccountInfo(final String symbol, final String katakana, final String bDay) {

        // The view is told the request has started before any signing or header work, so its
        // loading state begins even if a later step fails.
        view.onBegin();

        // request params converted to hmac code
        String[] values = new String[] {
                symbol, katakana, bDay
        };

        // One timestamp is used both as the dcSignatureDateTime field and as signing input, so the
        // server can recompute the code from the body alone.
        String timeStamp = HmacUtil.currentTimestamp();

        Map<String, String> values2 = new HashMap<String, String>();
        values2.put("kigouBangou", symbol);
        values2.put("kanaShimei", katakana);
        values2.put("seiNengappi", bDay);
        values2.put("dcSignatureDateTime", timeStamp);
        // The signature covers the timestamp plus the three values in array order (symbol,
        // katakana, bDay), so reordering the array gives a different code.
        values2.put("dcSignatureCode", HmacUtil.signSha512Parts(timeStamp, values));

        Logger.d(tag, "GetRegAccountInfo values: ======= " + values2.toString());

        // The map is changed by put below, so this code relies on getHeadersWithoutCookie
        // returning a mutable map.
        final Map<String, String> headers = SessionHeaders.getHeadersWithoutCookie(activity);
        try {
            // Any exception while reading sensor data is caught and reported to analytics, and the
            // request still goes out without the sensor header.
            String decimalbdeviceid = StartupSdk.getSensorData();
            if (!TextUtils.isEmpty(decimalbdeviceid)) {
                headers.put("X-acf-sensor-data", decimalbdeviceid);
                // Event A0009 records whether sensor data was present, as the string "true" or
                // "false".
                Analytics.getInstance().logItemEvent(AnalyticsEvent.A0009, String.valueOf(true));
            } else {
                Analytics.getInstance().logItemEvent(AnalyticsEvent.A0009, String.valueOf(false));
            }

        } catch (Exception ex) {
            Analytics.getInstance().logCrashlyticsEvent(AnalyticsEvent.C0003);

            Analytics.getInstance().logException(ex);
        }

        // Only builds the call; nothing is sent until enqueue.
        retrofit2.Call<ResponseBody> request = api.postP011501(headers, values2);

        // enqueue is asynchronous, so this method returns at once and the view learns the outcome
        // through the callbacks.
        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {
                // fail response
                Logger.d(tag, "Failed: ==== getConfirmCustomerNumber ====== ");

                // delegate error state handling to view
                view.onErrorState(state);
            }

            // Order matters here: result is stored first, loadCustomer reads it, and then the view
            // receives the same object.
            @Override
            public void onSuccessData(ResponseHolder data) {
                // success response
                Logger.d(tag, "Success: ======= getConfirmCustomerNumber ====== ");

                // keep response
                result = data;

                // add customer info
                loadCustomer(symbol);

                // delegate response to view
                view.onResponseData(result);
            }
        });
    }

    /**
     * Store symbol number to the auth account
     * @param symbolNumber number
     */
    public void loadCustomer(final String symbolNumber) {
        // Every step is inside this try, so a failure such as a missing field only prints a stack
        // trace, and the view still gets onResponseData.
        try {
            SessionConfig.getInstance().setHost(result.getStringValue("dcGatewayFqdn"));

            // A new account is made only when none exists, so fields set by earlier steps are
            // kept.
            if(AuthState.getInstance().account == null)
                AuthState.getInstance().account = new CustomerAccount();

            SymbolNumber number = new SymbolNumber();
            number.encryptSymbolNumber(symbolNumber);
            // Replaces any earlier list with one holding just this number; Arrays.asList gives a
            // fixed-size list, so adding to it later would throw UnsupportedOperationException.
            AuthState.getInstance().account.symbolNumberInfos = Arrays.asList(number);

            // bind fragment to response
            result.setFragment(fragment);

            // mark this check as done
            result.markChecked();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

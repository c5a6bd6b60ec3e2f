/*
 * Builds, signs and sends an account-information request for a list of customer accounts, then
 * stores the accounts that come back. sendAccountInfoRequest joins the accounts' decrypted
 * customer numbers and their auth hashes into comma-separated strings, signs them with a timestamp
 * and posts them. On success the callback keeps the response in the response field, and
 * fetchAccountInfo parses it, re-encrypts the numbers and saves each account to AccountRepository.
 * requestAccountInfo and requestAccountInfoOob fix userKubun to "0" or "1" and take the app ID
 * from the repository.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

import app.data.repo.AccountRepository;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.HmacUtil;
import app.model.account.CustomerAccount;
import app.model.account.CustomerResponse;
import app.security.util.Logger2;

public class AccountInfoTask {

    public final String tag = AccountInfoTask.class.getSimpleName();
    public Activity activity;


    public ScreenListener listener;
    public FidoService request;
    /**
     * Last successful response. onSuccessData sets it before fetchAccountInfo reads it, so
     * fetchAccountInfo must not run before a response arrives.
     */
    public ResponseHolder response;


    public AccountInfoTask(Activity activity, ScreenListener listener) {
        this.listener = listener;
        this.request = ApiClientFactory.getService();
        this.activity = activity;
    }

    /**
     * Reads the stored response. Any exception, a null response included, is printed and
     * rethrown as an IllegalStateException. Accounts saved before a mid-loop failure stay saved.
     */
    public final void fetchAccountInfo() {
        try {
            // If parsing yields null, or the customers list is null, nothing is saved and no
            // exception is raised.
            CustomerResponse customerResponse = (CustomerResponse) new com.squareup.moshi.Moshi.Builder().build().adapter(CustomerResponse.class).fromJson(response.getJson());

            if (customerResponse != null && customerResponse.customers != null) {
                // The numbers are encrypted in place before saving, so the repository holds the
                // encrypted form that decryptCustomerNumber reverses when a later request is
                // built.
                customerResponse.decryptAll();

                for (CustomerAccount a : customerResponse.customers) {
                    AccountRepository.getInstance().saveCustomerAccount(a);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }


    public final void sendAccountInfoRequest(List<CustomerAccount> customerAccounts,
          String userKubun, String appId, String oobStateHandle) {

        // Without a service the listener gets onErrorState(null), and onBegin is never called.
        if (request == null) {
            listener.onErrorState(null);
            return;
        }

        listener.onBegin();

        StringBuilder bdCustomerNumber = new StringBuilder();
        StringBuilder bdAuthHash = new StringBuilder();
        // build data
        for (CustomerAccount a : customerAccounts) {
            if (a.customerNumber != null && !a.customerNumber.isEmpty()) {
                bdCustomerNumber.append(a.decryptCustomerNumber());
                bdCustomerNumber.append(",");
            }
            if (a.authHash != null && !a.authHash.isEmpty()) {
                bdAuthHash.append(a.authHash);
                bdAuthHash.append(",");
            }
        }
        // Drops the trailing comma: numbers 123 and 456 give "123,456," and then "123,456". When
        // no account qualifies the result is "".
        String customerNumberCsv = bdCustomerNumber.length() > 0 ?
                bdCustomerNumber.substring(0, bdCustomerNumber.length() - 1) :
                "";
        String authHashCsv = bdAuthHash.length() > 0 ?
                bdAuthHash.substring(0, bdAuthHash.length() - 1) : "";

        String timeStamp = HmacUtil.currentTimestamp();
        Map<String, String> map = new HashMap<>();
        map.put("okyakusamaBangouJouhouGun", customerNumberCsv);
        map.put("dcSignatureDateTime", timeStamp);
        map.put("userKubun", userKubun);
        map.put("apuriShikibetsushi", appId);

        // different parameter between in-app and oob
        if (userKubun.equals("0")) {
            // in-app
            map.put("ninshouHashChiGun", authHashCsv);
            // The in-app branch signs the timestamp, customer-number CSV, userKubun, app ID and
            // auth-hash CSV, in that order. Any userKubun other than "0" takes the oob branch
            // below, which signs the oob handle in place of the hashes.
            String signature = HmacUtil
                    .signSha512Parts(timeStamp, customerNumberCsv, userKubun, appId, authHashCsv);
            map.put("dcSignatureCode", signature);
        } else {
            // oob
            map.put("oobStatusHandle", oobStateHandle);
            String signature = HmacUtil
                    .signSha512Parts(timeStamp, customerNumberCsv, userKubun, appId, oobStateHandle);
            map.put("dcSignatureCode", signature);
        }

        // Header
        Map<String, String> headers = SessionHeaders.getHeadersWithoutCookie(activity);

        Call<ResponseBody> call = request.postP050201(headers, map);
        call.enqueue(new ApiCallback<ResponseBody>(call) {
            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ===== getAccountInfo ====== ");
                listener.onErrorState(errorState);
            }

            @Override
            public void onSuccessData(ResponseHolder responseHolder) {
                Logger2.logDebug(tag, "Success: ===== getAccountInfo ====== ");
                // The response must be stored first because fetchAccountInfo reads the field. If
                // parsing or saving fails, the unknown-error screen is shown and onResponseData is
                // skipped.
                response = responseHolder;
                try {
                    fetchAccountInfo();
                } catch (IllegalStateException e) {
                    showUnknownError();
                    return;
                }
                listener.onResponseData(response);
            }
        });
    }

    public void requestAccountInfo(List<CustomerAccount> customerAccounts) {
        final String userKubun = "0";

        String appId = AccountRepository.getInstance().getAppId();

        // The in-app branch never reads the oob handle, so an empty string is passed.
        sendAccountInfoRequest(customerAccounts, userKubun, appId, "");
    }

    public void requestAccountInfoOob(List<CustomerAccount> customerAccounts, String oobStatusHandle) {
        final String userKubun = "1";

        String appId = AccountRepository.getInstance().getAppId();

        // "1" sends the request down the oob branch, which signs with oobStatusHandle.
        sendAccountInfoRequest(customerAccounts, userKubun, appId, oobStatusHandle);
    }
}

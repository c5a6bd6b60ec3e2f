/*
 * Sends one signed request describing a list of customer accounts and reports the outcome to a
 * ScreenListener. requestAccountInfo joins the accounts' decrypted customer numbers and their auth
 * hashes into two comma-separated strings. It signs them together with the app code and a
 * timestamp through HmacUtil, then posts them with session headers. However the call ends, each
 * account in the list is saved to AccountRepository when that repository is enabled, and only then
 * does the listener hear the result.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.repo.AccountRepository;
import app.model.account.CustomerAccount;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.HmacUtil;
import app.security.util.Logger2;

import okhttp3.ResponseBody;

public class AccountInfoLoader {

    private final String tag;
    private ScreenListener listener;
    private Activity activity;
    private FidoService service;

    public AccountInfoLoader(Activity activity, ScreenListener l) {
        this.tag = AccountInfoLoader.class.getSimpleName();
        this.listener = l;
        this.service = ApiClientFactory.getService();
        this.activity = activity;
    }

    /**
     * A null service is reported as onErrorState(null). A null or empty account list returns
     * silently before onBegin, so the listener then receives no callback at all.
     */
    public void requestAccountInfo(final List<CustomerAccount> accounts, String registeredAppCode) {
        if (service == null) {
            listener.onErrorState(null);
            return;
        }
        if ((accounts == null) || accounts.size() == 0) {
            Logger2.logDebug(tag, "Nothing customerNumberInfoList");
            return;
        }
        listener.onBegin();
        StringBuilder customerNumberInfo = new StringBuilder();
        StringBuilder authHashChiGun = new StringBuilder();

        // A null or empty field is skipped for that field only, so the two strings can list
        // different numbers of entries. For example, account A with number and hash plus account B
        // with number but no hash gives "nA,nB" and "hA".
        for (CustomerAccount account : accounts) {
            if (account.customerNumber != null && !account.customerNumber.isEmpty()) {
                customerNumberInfo.append(account.decryptCustomerNumber()).append(",");
            }
            if (account.authHash != null && !account.authHash.isEmpty()) {
                authHashChiGun.append(account.authHash).append(",");
            }
        }
        // Drop the trailing comma
        if (customerNumberInfo.length() > 0) {
            // Cutting the last character only removes the comma the loop appended. When no account
            // contributed, the builder stays empty and the field is sent as an empty string.
            customerNumberInfo = new StringBuilder(customerNumberInfo.substring(0, customerNumberInfo.length() - 1));
        }
        if (authHashChiGun.length() > 0) {
            authHashChiGun = new StringBuilder(authHashChiGun.substring(0, authHashChiGun.length() - 1));
        }

        String dateTime = HmacUtil.currentTimestamp();
        // The signature is computed over these three values in this order together with dateTime,
        // and the same strings are sent as the form fields below.
        String[] params = new String[]{
                customerNumberInfo.toString(),
                registeredAppCode,
                authHashChiGun.toString()
        };

        Map<String, String> value = new HashMap<>();
        value.put("okyakusamaBangouJouhouGun", customerNumberInfo.toString());
        value.put("apuriShikibetsushi", registeredAppCode);
        value.put("ninshouHashChiGun", authHashChiGun.toString());
        value.put("dcSignatureDateTime", dateTime);
        value.put("dcSignatureCode", HmacUtil.signSha512Parts(dateTime, params));
        Map<String, String> headerMap = SessionHeaders.getHeaders(activity);
        retrofit2.Call<ResponseBody> request = service.postP070101(headerMap, value);
        request.enqueue(new ApiCallback<ResponseBody>(request) {
            @Override
            public void onSuccessData(ResponseHolder holder) {
                Logger2.logDebug(tag, "Success: ===== getAccountInfo ====== ");
                // Saving happens on success and on failure alike, and before the listener is
                // notified. When the repository is enabled, listener code therefore already sees
                // the accounts saved.
                if (AccountRepository.getInstance().isEnabled()) {
                    for (CustomerAccount account : accounts) {
                        AccountRepository.getInstance().saveAccount(account);
                    }
                }
                listener.onResponseData(holder);
            }

            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ===== getAccountInfo ====== ");
                if (AccountRepository.getInstance().isEnabled()) {
                    for (CustomerAccount account : accounts) {
                        AccountRepository.getInstance().saveAccount(account);
                    }
                }
                listener.onErrorState(errorState);
            }
        });
    }
}

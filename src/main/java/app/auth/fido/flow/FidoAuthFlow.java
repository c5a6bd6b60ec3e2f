/*
 * Runs a two-round out-of-band FIDO authentication for the account held in AuthState and reports
 * each stage to a ScreenListener. AuthenticateCallback asks the FIDO client for a first message,
 * and initAuthentication signs it with the decrypted customer number and posts it. The server's
 * reply goes to RegisterCallback, which processes it with the client. finishAuthentication then
 * posts the final message, or turns a failure status into an error, clearing the stored AAID for
 * some statuses. The shared response field carries each client result from doInBackground to the
 * matching onPostExecute, so the stages depend on running in this order.
 */
package app.auth.fido.flow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.data.repo.AccountRepository;
import fido.client.FidoClient;
import fido.client.FidoMessages;
import fido.client.FidoOperation;
import fido.client.ServerUrls;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.AppPrefs;
import app.helper.AsyncTaskAlternative;
import app.helper.HmacUtil;
import app.security.util.AuthState;
import app.security.util.Logger2;

import okhttp3.ResponseBody;

public class FidoAuthFlow {

    private static final String TAG = "i";
    private FidoClient fidoHelper;
    /**
     * Holds the latest FIDO client result. It is written in each doInBackground and read by
     * initAuthentication and finishAuthentication.
     */
    private AppSDK2.ResponseData response;
    /**
     * A single instance is reused for every error built here, so a listener that keeps it will see
     * later changes to it.
     */
    private ErrorState errorState;
    private FidoService service;
    private Activity activity;
    private ScreenListener callback;
    private AuthenticateCallback authenticateCallback;
    private RegisterCallback registerCallback;
    private Fragment fragment;

    public FidoAuthFlow(Activity activity, ScreenListener cb, Fragment fg) {
        this.fidoHelper = new FidoClient(activity);
        this.errorState = new ErrorState();
        this.authenticateCallback = new AuthenticateCallback();
        this.registerCallback = new RegisterCallback();
        this.callback = cb;
        this.fragment = fg;
        this.activity = activity;
        this.service = ApiClientFactory.getService();
    }

    /**
     * onBegin fires first, and then the value starts the first client round. Everything after that
     * is driven by the callbacks chaining into each other.
     */
    public void startAuthentication(String value) {
        this.callback.onBegin();
        authenticateCallback.execute(value);
    }

    /**
     * Sets the stored AAID to an empty string and persists the account. A null AAID is left as it
     * is and nothing is saved.
     */
    private void clearStatus() {
        if (AuthState.getInstance().account.aaid == null) return;
        AuthState.getInstance().account.aaid = "";
        AccountRepository.getInstance().updateAccount(AuthState.getInstance().account);
    }

    /**
     * Works like clearStatus but only for the six listed AAID values. Any other value, including
     * an empty one, leaves the account unchanged.
     */
    private void clearPendingStatus() {    // 下記のAAIDの場合のみクリアする
        if (AuthState.getInstance().account.aaid == null) return;
        if (AuthState.getInstance().account.aaid.equals("0016#0011")
                || AuthState.getInstance().account.aaid.equals("0016#0111")
                || AuthState.getInstance().account.aaid.equals("0016#0211")
                || AuthState.getInstance().account.aaid.equals("4e4e#4006")
                || AuthState.getInstance().account.aaid.equals("4e4e#4015")
                || AuthState.getInstance().account.aaid.equals("4e4e#4019")) {
            AuthState.getInstance().account.aaid = "";
            AccountRepository.getInstance().updateAccount(AuthState.getInstance().account);
        }
    }

    /**
     * Expects response to have been set by RegisterCallback. Every non-success path maps the
     * status to a message through FidoMessages and sets continueProcessing to true before
     * reporting the error.
     */
    private void finishAuthentication() {
        switch (response.status) {
            case SUCCESS:
                try {
                    // The signed parts are the decrypted customer number and the client message,
                    // in that order. These are the same values sent as okyakusamaBangou and
                    // fidoMessage.
                    String[] params = new String[]{AuthState.getInstance().account.decryptCustomerNumber(), response.message};
                    String dateTime = HmacUtil.currentTimestamp();

                    Map<String, String> values = new HashMap<>();
                    values.put("dcSignatureDateTime", dateTime);
                    values.put("dcSignatureCode", HmacUtil.signSha512Parts(dateTime, params));
                    values.put("okyakusamaBangou", AuthState.getInstance().account.decryptCustomerNumber());
                    values.put("fidoMessage", response.message);
                    Map<String, String> headerMap = SessionHeaders.getHeadersWithoutCookie(activity);
                    retrofit2.Call<ResponseBody> request = service.postP040201(headerMap, values);
                    request.enqueue(new ApiCallback<ResponseBody>(request) {
                        @Override
                        public void onSuccessData(ResponseHolder holder) {
                            Logger2.logDebug(TAG, "Success: ======= getFinishAuthenFIDO ====== ");
                            // On server success, the auth date, count and time are recorded first.
                            // The fragment is then attached to the holder, and the listener is
                            // dismissed before it receives the response.
                            AppPrefs.getInstance().saveAuthDate();
                            AppPrefs.getInstance().incrementAuthCount();
                            AppPrefs.getInstance().saveAuthTime();
                            holder.setFragment(fragment);

                            callback.onDismiss();
                            callback.onResponseData(holder);
                        }

                        @Override
                        public void onError(ErrorState errorState) {
                            Logger2.logDebug(TAG, "Failed: ======= getFinishAuthenFIDO ====== ");
                            callback.onErrorState(errorState);
                        }
                    });
                } catch (Exception e) {
                    // An exception while building the request is logged and reported to the
                    // callback as an error.
                    Logger2.logError(TAG, Arrays.toString(e.getStackTrace()));
                    errorState.setErrorMessage(FidoMessages.authErrorMessage(this.activity, response.status));
                    errorState.setContinueProcessing(true);
                    this.callback.onErrorState(errorState);
                }
                break;

            case USER_LOCKOUT:
            case NO_MATCH:
                // Lockout and no-match clear the AAID only for the values listed in
                // clearPendingStatus. Not-enrolled and a permanently lost key clear it for any
                // non-null AAID.
                clearPendingStatus();
                errorState.setErrorMessage(FidoMessages.authErrorMessage(this.activity, response.status));
                errorState.setContinueProcessing(true);
                this.callback.onErrorState(errorState);
                break;

            case USER_NOT_ENROLLED:
            case KEY_DISAPPEARED_PERMANENTLY:
                clearStatus();
                errorState.setErrorMessage(FidoMessages.authErrorMessage(this.activity, response.status));
                errorState.setContinueProcessing(true);
                this.callback.onErrorState(errorState);
                break;

            default:
                //上記エーラー以外、そのままエラーメッセージを出力する
                errorState.setErrorMessage(FidoMessages.authErrorMessage(this.activity, response.status));
                errorState.setContinueProcessing(true);
                this.callback.onErrorState(errorState);
                break;
        }
    }

    /**
     * On a failed first round, the raw status name becomes the message and continueProcessing is
     * not set. The flag therefore keeps whatever value an earlier error left on the shared
     * errorState.
     */
    private void initAuthentication() {
        if (response.status.equals(ResultType.SUCCESS)) {
            String[] params = new String[]{
                    AuthState.getInstance().account.decryptCustomerNumber(),
                    response.message
            };

            String dateTime = HmacUtil.currentTimestamp();

            Map<String, String> value = new HashMap<>();
            value.put("dcSignatureDateTime", dateTime);
            value.put("dcSignatureCode", HmacUtil.signSha512Parts(dateTime, params));
            value.put("okyakusamaBangou", AuthState.getInstance().account.decryptCustomerNumber());
            value.put("fidoMessage", response.message);
            Logger2.logDebug(TAG, "initOobAuth values: ======= " + value.keySet());
            Map<String, String> headerMap = SessionHeaders.getHeadersWithoutCookie(activity);
            retrofit2.Call<ResponseBody> request = service.postP040101(headerMap, value);
            request.enqueue(new ApiCallback<ResponseBody>(request) {
                @Override
                public void onSuccessData(ResponseHolder holder) {
                    Logger2.logDebug(TAG, "Success: ====== getInitAuthenFIDO ====== ");
                    // The server's fido message is the input for the second client round, which
                    // RegisterCallback.execute starts.
                    String msg = holder.getFidoMessage();
                    registerCallback.execute(msg);
                }

                @Override
                public void onError(ErrorState errorState) {
                    Logger2.logDebug(TAG, "Failed: ====== getInitAuthenFIDO ====== ");
                    callback.onErrorState(errorState);
                }
            });
        } else {
            errorState.setErrorMessage(response.status.toString());
            this.callback.onErrorState(errorState);
        }
    }

    /**
     * First round: it initializes the FIDO client, runs the out-of-band authenticate operation on
     * the given value, and stores the result in response before onPostExecute hands over to
     * initAuthentication.
     */
    private class AuthenticateCallback extends AsyncTaskAlternative {
        @Override
        public void onPreExecute() {

        }

        @Override
        public void doInBackground(Object value) {
            // String.valueOf turns a null value into the text "null" instead of throwing.
            String val = String.valueOf(value);
            fidoHelper.initialize();
            FidoAuthFlow.this.response = fidoHelper.runOperation(FidoOperation.FIDO_OOB_AUTHENTICATE, val);
        }

        @Override
        public void onPostExecute() {
            FidoAuthFlow.this.initAuthentication();
        }
    }

    /**
     * Second round: onPreExecute signals onComplete to the listener before processing. The server
     * message is then processed against ServerUrls, and the result goes to finishAuthentication.
     */
    private class RegisterCallback extends AsyncTaskAlternative {

        @Override
        public void onPreExecute() {
            FidoAuthFlow.this.callback.onComplete();
        }

        @Override
        public void doInBackground(Object value) {
            String val = String.valueOf(value);
            FidoAuthFlow.this.response = FidoAuthFlow.this.fidoHelper.process(val, ServerUrls.getUrls());
        }

        @Override
        public void onPostExecute() {
            FidoAuthFlow.this.finishAuthentication();
        }
    }
}

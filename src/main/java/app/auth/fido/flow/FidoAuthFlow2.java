/*
 * Runs a FIDO out-of-band authentication as a chain of asynchronous steps. The steps are a start
 * request, a local OOB operation on FidoClient, an init request, a local process call and a finish
 * request, and then, depending on AuthState, a passcode request or an account-list step. Each
 * network step enqueues a call, only its success callback triggers the next step, and every
 * failure goes to the ScreenListener's onErrorState. The two AsyncTaskAlternative subclasses carry
 * the local steps; each stores its result in the shared response field, which the following method
 * reads, so the steps must run in that order. The oobStatusHandle returned by the start request is
 * kept in SessionConfig and reused by the passcode and account-list steps.
 */
package app.auth.fido.flow;

import retrofit2.Call;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;

import java.util.HashMap;
import java.util.List;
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
import app.fido.request.ScreenHelper;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.AppPrefs;
import app.helper.AsyncTaskAlternative;
import app.helper.HmacUtil;
import app.model.account.CustomerAccount;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.session2.SessionConfig;

import okhttp3.ResponseBody;

public class FidoAuthFlow2
{
    private static final String TAG = "k";
    /**
     * FidoClient that runs the local FIDO operations; OobCallback initializes it before the first
     * operation of the flow.
     */
    private FidoClient screenHelper;
    /**
     * One ErrorState per flow, reused by every local failure path: branches fill in its message
     * before passing it to onErrorState, and the catch blocks pass it as it stands.
     */
    private ErrorState errorResult;
    private ScreenListener callback;
    private FidoService api;
    private Activity activity;
    /**
     * Result of the latest local FIDO call. OobCallback and then StartAuthCallback write it in
     * doInBackground, and requestInitAuthenFido and finishAuthenFido read it. It is null until the
     * first local step has finished.
     */
    private AppSDK2.ResponseData response;

    /**
     * Task objects created once per flow: OobCallback runs the OOB operation on the start data,
     * StartAuthCallback processes the init message.
     */
    private OobCallback oobCallback = new OobCallback();
    private StartAuthCallback startCallback = new StartAuthCallback();

    /**
     * The activity is kept for building request headers and localized error messages, and it also
     * backs the FidoClient.
     */
    public FidoAuthFlow2(Activity activity, ScreenListener callback) {
        this.screenHelper = new FidoClient(activity);
        this.errorResult = new ErrorState();
        this.callback = callback;
        this.api = ApiClientFactory.getService();
        this.activity = activity;
    }

    /**
     * Entry point: the listener is told first so it can show progress, then the start request is
     * sent, and everything after that happens in callbacks.
     */
    public void begin() {
        callback.onBegin();
        requestStartAuth();
    }

    /**
     * Clears the saved aaid only when it matches one of the six listed values; a null aaid or any
     * other value leaves the account untouched and unsaved. Used for NO_MATCH and USER_LOCKOUT
     * results.
     */
    private void clearPasswordStatusIfNeeded() {
        if (AuthState.getInstance().account.aaid == null) {
            return;
        }
        if (AuthState.getInstance().account.aaid.equals("0016#0011")
                || AuthState.getInstance().account.aaid.equals("0016#0111")
                || AuthState.getInstance().account.aaid.equals("0016#0211")
                || AuthState.getInstance().account.aaid.equals("4e4e#4006")
                || AuthState.getInstance().account.aaid.equals("4e4e#4015")
                || AuthState.getInstance().account.aaid.equals("4e4e#4019")) {
            AuthState.getInstance().account.aaid = "";
            AccountRepository.getInstance().saveAccount(AuthState.getInstance().account);
        }
    }

    /**
     * Clears the saved aaid whatever its value and persists the account; a null aaid stays null
     * and nothing is saved. Used for USER_NOT_ENROLLED and KEY_DISAPPEARED_PERMANENTLY.
     */
    private void clearPasswordStatus() {
        if (AuthState.getInstance().account.aaid == null) {
            return;
        }
        AuthState.getInstance().account.aaid = "";
        AccountRepository.getInstance().saveAccount(AuthState.getInstance().account);
    }

    /**
     * Acts on the status left by StartAuthCallback's process call. SUCCESS sends the finish
     * request; every other status becomes a localized error with continueProcessing set, after the
     * aaid is cleared for the statuses that call for it.
     */
    private void finishAuthenFido() {
        try {
            switch (response.status) {
                case SUCCESS:
                    // Despite the local name, this holds the decrypted customer number, the first
                    // of the four signed parts.
                    String sessionToken = AuthState.getInstance().account.decryptCustomerNumber();
                    String[] authParams = new String[] {sessionToken, response.message, "", ""};
                    String latestDate = HmacUtil.currentTimestamp();
                    Map<String, String> authParam = new HashMap<>();
                    authParam.put("dcSignatureDateTime", latestDate);
                    // The signature is computed over this same timestamp and the four parts, so
                    // the date sent in dcSignatureDateTime must be the one that was signed.
                    authParam.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, authParams));
                    authParam.put("okyakusamaBangou", AuthState.getInstance().account.decryptCustomerNumber());
                    authParam.put("fidoMessage", response.message);
                    Map<String, String> headers = SessionHeaders.getHeaders(activity);
                    Call<ResponseBody> rsFinishFido = api.postP040201(headers, authParam);
                    rsFinishFido.enqueue(new ApiCallback<ResponseBody>(rsFinishFido) {
                        @Override
                        public void onSuccessData(final ResponseHolder response) {
                            // Date, count and time are recorded before branching, so they are
                            // saved on every successful finish, whichever step follows.
                            AppPrefs.getInstance().saveAuthDate();
                            AppPrefs.getInstance().incrementAuthCount();
                            AppPrefs.getInstance().saveAuthTime();

                            Logger2.logDebug(TAG, "Success: ====== getFinishAuthenFIDO ====== ");
                            // registered is checked before locked, as in requestStartAuth, so when
                            // both are set the passcode request runs; only when neither is set
                            // does the listener get this finish response directly.
                            if (AuthState.getInstance().registered) {
                                requestProvidePasscode();
                            } else if (AuthState.getInstance().locked) {
                                showAccountList();
                            } else {
                                callback.onDismiss();
                                callback.onResponseData(response);
                            }
                        }

                        @Override
                        public void onError(ErrorState errorResult) {
                            Logger2.logDebug(TAG, "Failed: ====== getFinishAuthenFIDO ====== ");
                            callback.onErrorState(errorResult);
                        }
                    });
                    break;
                // These two statuses clear the aaid unconditionally, while NO_MATCH and
                // USER_LOCKOUT below clear it only for the listed values; all three branches then
                // report a localized message with continueProcessing true.
                case USER_NOT_ENROLLED:
                case KEY_DISAPPEARED_PERMANENTLY:
                    clearPasswordStatus();
                    errorResult.setErrorMessage(FidoMessages.authErrorMessage(activity, response.status));
                    errorResult.setContinueProcessing(true);
                    callback.onErrorState(errorResult);
                    break;
                case NO_MATCH:
                case USER_LOCKOUT:
                    clearPasswordStatusIfNeeded();
                    errorResult.setErrorMessage(FidoMessages.authErrorMessage(activity, response.status));
                    errorResult.setContinueProcessing(true);
                    callback.onErrorState(errorResult);
                    break;
                // Any status not named above reports its message without touching the aaid.
                default:
                    errorResult.setErrorMessage(FidoMessages.authErrorMessage(activity, response.status));
                    errorResult.setContinueProcessing(true);
                    callback.onErrorState(errorResult);
                    break;
            }
        } catch (Exception e) {
            Logger2.logDebug(TAG, "Failed: ======= getFinishAuthenFIDO ====== ");
            Logger2.logDebug(TAG, e.getLocalizedMessage());
            callback.onErrorState(errorResult);
        }
    }

    /**
     * Chooses the start endpoint from AuthState. A registered account sends furiwakeKubun "2" and
     * a locked one sends "1", both to postP040301; otherwise loginFuriwakeKubun from SessionConfig
     * goes to postP020101. The chosen value is also the third signed part: a registered account
     * signs the timestamp with the customer number and "2".
     */
    private void requestStartAuth() {
        try {
            String latestDate = HmacUtil.currentTimestamp();
            Map<String, String> params = new HashMap<>();
            params.put("dcSignatureDateTime", latestDate);
            params.put("okyakusamaBangou", AuthState.getInstance().account.decryptCustomerNumber());

            Map<String, String> headers = SessionHeaders.getHeaders(activity);
            Call<ResponseBody> rsStartAuth;
            if (AuthState.getInstance().registered) {
                params.put("furiwakeKubun", "2");
                params.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, AuthState.getInstance().account.decryptCustomerNumber(), "2"));
                rsStartAuth = api.postP040301(headers, params);
            } else if (AuthState.getInstance().locked) {
                params.put("furiwakeKubun", "1");
                params.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, AuthState.getInstance().account.decryptCustomerNumber(), "1"));
                rsStartAuth = api.postP040301(headers, params);
            } else {
                params.put("loginFuriwakeKubun", SessionConfig.getInstance().getLoginFuriwakeKubun());
                params.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, AuthState.getInstance().account.decryptCustomerNumber(), SessionConfig.getInstance().getLoginFuriwakeKubun()));
                rsStartAuth = api.postP020101(headers, params);
            }
            Logger2.logDebug(TAG, "getStartAuth values: ======= " + params.toString());
            rsStartAuth.enqueue(new ApiCallback<ResponseBody>(rsStartAuth) {
                @Override
                public void onSuccessData(final ResponseHolder response) {
                    Logger2.logDebug(TAG, "Success: ======= getStartAuth ====== ");
                    final String startInfo = response.getStringValue("rawdata");
                    final String oobStatusHandle = response.getStringValue("oobStatusHandle");
                    // The handle is kept for later steps: requestProvidePasscode signs and sends
                    // it, and showAccountList passes it on.
                    SessionConfig.getInstance().setOobStatusHandle(oobStatusHandle);
                    // The rawdata string goes to OobCallback, which runs the OOB operation on it
                    // and then calls requestInitAuthenFido.
                    oobCallback.execute(startInfo);
                }

                @Override
                public void onError(ErrorState errorResult) {
                    Logger2.logDebug(TAG, "Failed: ======= getStartAuth ====== ");
                    callback.onErrorState(errorResult);
                }
            });
        } catch (Exception e) {
            Logger2.logDebug(TAG, "Failed: ======= getStartAuth ====== ");
            Logger2.logDebug(TAG, e.getLocalizedMessage());
            callback.onErrorState(errorResult);
        }
    }

    /**
     * Runs after OobCallback. If the OOB operation did not return SUCCESS, the status name becomes
     * the error message and no request is sent; unlike the branches in finishAuthenFido,
     * continueProcessing is not set here.
     */
    private void requestInitAuthenFido() {
        try {
            if (response.status.equals(ResultType.SUCCESS)) {
                String sessionToken = AuthState.getInstance().account.decryptCustomerNumber();
                String[] initParams = new String[] {sessionToken, response.message, "", ""};
                String latestDate = HmacUtil.currentTimestamp();
                Map<String, String> params = new HashMap<>();
                params.put("dcSignatureDateTime", latestDate);
                // Same signature layout as the finish request: customer number, the OOB message
                // and two empty strings, under this timestamp.
                params.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, initParams));
                params.put("okyakusamaBangou", AuthState.getInstance().account.decryptCustomerNumber());
                params.put("fidoMessage", response.message);
                Logger2.logDebug(TAG, "getInitAuthenFIDO values: ======= " + params.toString());

                Map<String, String> headers = SessionHeaders.getHeaders(activity);
                Call<ResponseBody> rsInitAuth = api.postP040101(headers, params);

                rsInitAuth.enqueue(new ApiCallback<ResponseBody>(rsInitAuth) {
                    @Override
                    public void onSuccessData(final ResponseHolder response) {
                        Logger2.logDebug(TAG, "Success: =======　getInitAuthenFIDO ====== ");
                        // The FIDO message from the init response goes to StartAuthCallback, whose
                        // onPreExecute calls onComplete and whose onPostExecute calls
                        // finishAuthenFido.
                        final String initAuthMsg = response.getFidoMessage();
                        startCallback.execute(initAuthMsg);
                    }

                    @Override
                    public void onError(ErrorState errorResult) {
                        Logger2.logDebug(TAG, "Failed: ====== getInitAuthenFIDO ====== ");
                        callback.onErrorState(errorResult);
                    }
                });

            } else {
                errorResult.setErrorMessage(response.status.toString());
                callback.onErrorState(errorResult);
            }
        } catch (Exception e) {
            Logger2.logDebug(TAG, "Failed: ======= getInitAuthenFIDO ====== ");
            Logger2.logDebug(TAG, e.getLocalizedMessage());
            callback.onErrorState(errorResult);
        }
    }

    /**
     * Final step for a registered account. It signs and sends the customer number with the
     * oobStatusHandle stored by requestStartAuth, so it depends on the start response having
     * supplied that handle. On success the listener is dismissed and gets this response in place
     * of the finish response.
     */
    private void requestProvidePasscode() {
        try {
            String latestDate = HmacUtil.currentTimestamp();
            String[] params = new String[] {
                    AuthState.getInstance().account.decryptCustomerNumber(),
                    SessionConfig.getInstance().getOobStatusHandle()
            };
            Map<String, String> objParams = new HashMap<>();
            objParams.put("okyakusamaBangou", AuthState.getInstance().account.decryptCustomerNumber());
            objParams.put("oobStatusHandle", SessionConfig.getInstance().getOobStatusHandle());
            objParams.put("dcSignatureDateTime", latestDate);
            objParams.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, params));
            Logger2.logDebug(TAG, "getProvidePassword values: ======= " + objParams.toString());

            Map<String, String> headers = SessionHeaders.getHeaders(activity);
            Call<ResponseBody> rsProvidePass = api.postP060201(headers, objParams);

            rsProvidePass.enqueue(new ApiCallback<ResponseBody>(rsProvidePass) {
                @Override
                public void onSuccessData(final ResponseHolder response) {
                    Logger2.logDebug(TAG, "Success: ====== getProvidePasscode ====== ");
                    callback.onDismiss();
                    callback.onResponseData(response);
                }

                @Override
                public void onError(ErrorState errorResult) {
                    Logger2.logDebug(TAG, "Failed: ======= getProvidePasscode ====== ");
                    callback.onErrorState(errorResult);
                }
            });

        } catch (Exception e) {
            Logger2.logDebug(TAG, "Failed: ======= getProvidePasscode ====== ");
            Logger2.logDebug(TAG, e.getLocalizedMessage());
            callback.onErrorState(errorResult);
        }
    }

    /**
     * Step for a locked account: AccountInfoTask is asked for account info over every stored
     * account with the stored oobStatusHandle. With no stored accounts (null or an empty list) the
     * method returns without calling the listener at all.
     */
    private void showAccountList() {
        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();
        if (accounts == null || accounts.size() < 1) {
            return;
        }
        // Wrapper listener: onBegin, onResponseData and onErrorState go to the outer callback,
        // with onDismiss sent before the data as on the other success paths. The screen lifecycle
        // events are routed to ScreenHelper with the wrapper itself.
        ScreenListener sl = new ScreenListener() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onComplete() {
                ScreenHelper.onStop(this);
            }

            @Override
            public void onEnd() {
                ScreenHelper.onAttach(this);
            }

            @Override
            public void onDismiss() {
                ScreenHelper.onDetach(this);
            }

            @Override
            public void onReset() {
                ScreenHelper.onPause(this);
            }

            @Override
            public void onRefresh() {
                ScreenHelper.onResume(this);
            }

            @Override
            public void showFragment(Fragment fragment, boolean visible) {
                ScreenHelper.onFragmentChanged(this, fragment, visible);
            }

            @Override
            public void onResponseData(ResponseHolder data) {
                callback.onDismiss();
                callback.onResponseData(data);
            }

            @Override
            public void onErrorState(ErrorState result) {
                callback.onErrorState(result);
            }
        };

        AccountInfoTask accountInfo = new AccountInfoTask(activity, sl);
        accountInfo.requestAccountInfoOob(accounts, SessionConfig.getInstance().getOobStatusHandle());
    }

    /**
     * Second local step: it processes the init message with ServerUrls and leaves the result in
     * response for finishAuthenFido.
     */
    private class StartAuthCallback extends AsyncTaskAlternative {
        @Override
        public void onPreExecute() {
            callback.onComplete();
        }

        @Override
        public void onPostExecute() {
            finishAuthenFido();
        }

        @Override
        public void doInBackground(final Object paramValue) {
            final String authStartValue = String.valueOf(paramValue);
            response = screenHelper.process(authStartValue, ServerUrls.getUrls());
        }
    }

    /**
     * First local step: it runs FIDO_OOB_AUTHENTICATE on the start rawdata and leaves the result
     * in response. onPreExecute is empty, so no listener call is made between begin and the init
     * request.
     */
    private class OobCallback extends AsyncTaskAlternative {
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute() {
            requestInitAuthenFido();
        }

        @Override
        public void doInBackground(final Object value) {
            final String oob = String.valueOf(value);
            // Within this class, initialize is called only here, before any other FidoClient
            // operation of the flow.
            screenHelper.initialize();
            response = screenHelper.runOperation(FidoOperation.FIDO_OOB_AUTHENTICATE, oob);
        }
    }
}

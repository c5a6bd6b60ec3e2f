/*
 * Drives FIDO registration for the current account as a chain of server calls and background
 * client steps, started by deleteRegistration. The delete call's success decides which local
 * registrations to clear and runs FacetCallback. Its result is checked by
 * requestRegInitDeviceConfirm, whose server reply feeds RegistrationCallback. That result goes to
 * requestRegPublicKeyAuth, whose reply feeds ConfirmCallback, which saves the account and reports
 * success. Each client step stores its result in the shared response field that the next request
 * method reads, and failures along the way reach the listener through onErrorState.
 */
package app.auth.fido.flow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.data.repo.AccountRepository;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.AppPrefs;
import app.helper.AsyncTaskAlternative;
import app.model.account.CustomerAccount;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.session2.SessionConfig;
import fido.client.FidoClient;
import fido.client.FidoMessages;
import fido.client.FidoOperation;
import fido.client.ServerUrls;
import jp.pellazo.jp_bank.FIDOapp.R;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class FidoRegistrationFlow {

    /**
     * Log tag that the request callbacks pass to Logger2 through getTag.
     */
    public static String TAG = "y";

    public Activity activity;

    /**
     * Initializes and clears local registrations, starts the registration operation and processes
     * server messages; these calls run in the callbacks' background steps.
     */
    public FidoClient fidoClient;
    /**
     * Cached service from ApiClientFactory, used for the three registration posts; only the delete
     * step checks it for null before use.
     */
    public FidoService apiService;

    public ScreenListener listener;
    public Fragment fragment;

    /**
     * One ErrorState reused for every locally detected failure. The catch blocks set only its
     * message, so continueProcessing keeps whatever value an earlier failure left.
     */
    public ErrorState failure;
    /**
     * Filled by ConfirmCallback with the confirmed JSON and the fragment, then handed to the
     * listener as the final result.
     */
    public ResponseHolder successResult;

    /**
     * Result of the latest client step (registration operation or message processing). It is
     * written in a background step and read by the request method that onPostExecute starts, so
     * each request method depends on the step before it having stored this value.
     */
    public AppSDK2.ResponseData response;

    /**
     * Created once in the constructor; each stage of the chain runs one of them through execute.
     */
    public FacetCallback facetCallback;
    public RegistrationCallback registrationCallback;
    public ConfirmCallback confirmCallback;

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors let the inner and anonymous callback classes reach the outer fields
     * and request methods.
     */
    private static FacetCallback getFacetCallback(FidoRegistrationFlow flow) { return flow.facetCallback; }

    private static Fragment getFragment(FidoRegistrationFlow flow) { return flow.fragment; }

    private static ConfirmCallback getConfirmCallback(FidoRegistrationFlow flow) { return flow.confirmCallback; }
    private static ScreenListener getListener(FidoRegistrationFlow flow) { return flow.listener; }
    private static ErrorState getFailure(FidoRegistrationFlow flow) { return flow.failure; }
    private static RegistrationCallback getRegistrationCallback(FidoRegistrationFlow flow) { return flow.registrationCallback; }
    private static FidoClient getFidoClient(FidoRegistrationFlow flow) { return flow.fidoClient; }
    private static Activity getActivity(FidoRegistrationFlow flow) { return flow.activity; }
    private static void startRegPublicKeyAuth(FidoRegistrationFlow flow) { flow.requestRegPublicKeyAuth(); }
    private static ResponseHolder getSuccessResult(FidoRegistrationFlow flow) { return flow.successResult; }
    private static void startRegInitDeviceConfirm(FidoRegistrationFlow flow) { flow.requestRegInitDeviceConfirm(); }
    private static AppSDK2.ResponseData setResponse(FidoRegistrationFlow flow, AppSDK2.ResponseData value) { flow.response = value; return flow.response; }

    /**
     * Builds a new FidoClient and new callback objects for each flow instance, so the chain state
     * is never shared between instances.
     */
    public FidoRegistrationFlow(Activity activity, ScreenListener listener, Fragment fragment){
        this.fidoClient = new FidoClient(activity);
        this.failure = new ErrorState();
        this.successResult = new ResponseHolder();
        this.facetCallback = new FacetCallback();
        this.registrationCallback = new RegistrationCallback();
        this.confirmCallback = new ConfirmCallback();
        this.listener = listener;
        this.fragment = fragment;
        this.apiService = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /*----------------------------------------------------------------*/
    /* 生体情報を使用した認証を行うための公開鍵の生成要求             */
    /*----------------------------------------------------------------*/

    public class RegistrationCallback extends AsyncTaskAlternative {

        /**
         * Runs after the P010701 call returns a registration request message; the listener is told
         * onComplete before processing begins.
         */
        @Override
        public void onPreExecute() {
            listener.onComplete();
        }

        @Override
        public void doInBackground(Object value) {
            // String.valueOf turns the executed argument into message text; the client's result
            // for the default server URLs becomes response for requestRegPublicKeyAuth.
            String fidoMessage = String.valueOf(value);
            setResponse(FidoRegistrationFlow.this, getFidoClient(FidoRegistrationFlow.this).process(fidoMessage, ServerUrls.getDefault()));
        }

        @Override
        public void onPostExecute() {
            // Continues the chain only after doInBackground has stored response.
            startRegPublicKeyAuth(FidoRegistrationFlow.this);
        }
    }

    /*----------------------------------------------------------------*/
    /* 指定AAIDのローカル登録をクリアし、FIDO登録を開始               */
    /*----------------------------------------------------------------*/

    public class FacetCallback extends AsyncTaskAlternative {

        /**
         * First client step, run with the AAID choice computed by the delete call's success
         * handler.
         */
        @Override
        public void onPreExecute() {
        }

        @Override
        public void doInBackground(Object input) {
            // The client is initialized before any clear or operation call.
            getFidoClient(FidoRegistrationFlow.this).initialize();

            // An empty string clears nothing. "ALL" clears with an empty AAID argument, and any
            // other value clears only that AAID. For example, one stored account with an aaid
            // gives "ALL".
            String aaId = String.valueOf(input);
            if (aaId != null && !aaId.isEmpty()) {
                if ("ALL".equals(aaId)) {
                    getFidoClient(FidoRegistrationFlow.this).clearLocalRegistrations(getActivity(FidoRegistrationFlow.this), "https://facets.example/app/fido/facets.uaf", "");
                } else {
                    getFidoClient(FidoRegistrationFlow.this).clearLocalRegistrations(getActivity(FidoRegistrationFlow.this), "https://facets.example/app/fido/facets.uaf", aaId);
                }
            }

            // Starts the registration operation; its status and message become response for
            // requestRegInitDeviceConfirm.
            setResponse(FidoRegistrationFlow.this, getFidoClient(FidoRegistrationFlow.this).runOperation(FidoOperation.FIDO_REGISTRATION));
        }

        @Override
        public void onPostExecute() {
            startRegInitDeviceConfirm(FidoRegistrationFlow.this);
        }
    }

    /*----------------------------------------------------------------*/
    /* デバイス登録情報、公開鍵情報登録                               */
    /*----------------------------------------------------------------*/

    public class ConfirmCallback extends AsyncTaskAlternative {

        /**
         * Confirmation message from the P010801 reply, kept by doInBackground for onPostExecute.
         */
        public String value;

        @Override
        public void onPreExecute() {
        }

        @Override
        public void doInBackground(Object value) {
            this.value = String.valueOf(value);
        }

        @Override
        public void onPostExecute() {
            // Stores the message as result JSON, marks biometric registration done with identity
            // status "0", records the finish time and saves the account before the listener hears
            // of success.
            getSuccessResult(FidoRegistrationFlow.this).setJson(this.value);
            AuthState.getInstance().account.bodyInfoRegistered = true;
            AuthState.getInstance().account.identityCheckStatus = "0";
            AppPrefs.getInstance().saveRegFinishTime();
            AccountRepository.getInstance().updateAccount(AuthState.getInstance().account);
            getSuccessResult(FidoRegistrationFlow.this).setFragment(getFragment(FidoRegistrationFlow.this));
            // onDismiss is sent before onResponseData.
            getListener(FidoRegistrationFlow.this).onDismiss();
            getListener(FidoRegistrationFlow.this).onResponseData(getSuccessResult(FidoRegistrationFlow.this));
        }
    }

    /*----------------------------------------------------------------*/
    /* デバイス登録情報、公開鍵情報登録                               */
    /* レスポンス：登録する値(JSON)                                   */
    /*----------------------------------------------------------------*/

    public final void requestRegPublicKeyAuth() {
        // Sends the message produced by RegistrationCallback to P010801 only when the client step
        // succeeded. Any other status becomes a continuable error with a status-specific message,
        // and any exception becomes the generic FIDO error.
        String regPublicKeyAuthFidoMessage = "";

        try {

            Map<String,String> params = null;

            switch (this.response.status) {

                case SUCCESS://成功(メッセージのペイロードあり)
                    regPublicKeyAuthFidoMessage = this.response.message;

                    params = new HashMap<>();
                    // Form fields are the session token, the client message and
                    // AuthState.lastStep.
                    params.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
                    params.put("fidoMessage", regPublicKeyAuthFidoMessage);
                    params.put("leadTaimuKoushinYouhi", AuthState.getInstance().lastStep);

                    Map<String,String> headers = SessionHeaders.getHeaders(this.activity);

                    Call<ResponseBody> call = this.apiService.postP010801(headers, params);

                    call.enqueue(new ApiCallback<ResponseBody>(call) {

                        @Override
                        public void onError(ErrorState errorState) {
                            Logger2.logDebug(getTag(), "Failed: === getRegPublicKeyAuth FINISHED ====== ");
                            getListener(FidoRegistrationFlow.this).onErrorState(errorState);
                        }

                        @Override
                        public void onSuccessData(ResponseHolder data) {

                            // The reply's aaid is stored and decides authMethod: the three listed
                            // AAIDs give "2", any other gives "1". For example, "4e4e#4015" gives
                            // "2".
                            String sendToConfirmReg = data.getFidoMessage();
                            String response = data.getStringValue("aaid");
                            AuthState.getInstance().account.aaid = response;
                            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0018, response);
                            if (response.equals("4e4e#4006") || response.equals("4e4e#4015") || response.equals("4e4e#4019")) {
                                AuthState.getInstance().account.authMethod = "2";
                            } else {
                                AuthState.getInstance().account.authMethod = "1";
                            }
                            AuthState.getInstance().account.tradingAuthRemainingTime = data.getInquiryRemainingTime();
                            // A missing or empty confirmation message stops the chain with a
                            // non-continuable generic error. The aaid, method and remaining time
                            // set above stay on the account.
                            if(sendToConfirmReg == null || sendToConfirmReg.isEmpty()) {
                                Logger2.logDebug(getTag(), "======== getRegPublicKeyAuth FINISHED ====== FIDO message null");
                                getFailure(FidoRegistrationFlow.this).setErrorMessage(getActivity(FidoRegistrationFlow.this).getString(R.string.message_error_fido));
                                getFailure(FidoRegistrationFlow.this).setContinueProcessing(false);
                                getListener(FidoRegistrationFlow.this).onErrorState(getFailure(FidoRegistrationFlow.this));
                                return;
                            }
                            Logger2.logDebug(getTag(), "Success: getRegPublicKeyAuth FINISHED ====== ");
                            // ConfirmCallback finishes the registration with the reply's FIDO
                            // message.
                            getConfirmCallback(FidoRegistrationFlow.this).execute(sendToConfirmReg);
                        }
                    });

                    break;
                default:
                    // Non-success client status: the user sees a message chosen by status, and the
                    // error is marked continuable.
                    String errMsg = FidoMessages.registrationErrorMessage(this.activity, this.response.status);
                    this.failure.setErrorMessage(errMsg);
                    this.failure.setContinueProcessing(true);
                    getListener(FidoRegistrationFlow.this).onErrorState(this.failure);
                    break;
            }

        } catch (Exception e) {
            // Any exception here, including a missing response, reports the generic FIDO message.
            this.failure.setErrorMessage(this.activity.getString(R.string.message_error_fido));
            getListener(FidoRegistrationFlow.this).onErrorState(this.failure);
        }
    }

    /*----------------------------------------------------------------*/
    /* FIDOメッセージを送信し、登録要求メッセージを取得               */
    /*----------------------------------------------------------------*/

    public final void requestRegInitDeviceConfirm() {
        // Checks the status that FacetCallback stored. On success it posts the operation's message
        // to P010701; on any other status it reports a continuable, status-specific error.
        String regInitDeviceConfirmFidoMessage = "";

        try {

            ResultType rType = this.response.status;
            if (rType.equals(ResultType.SUCCESS)) { //レスポンスあり
                Map<String,String> params = null;
                regInitDeviceConfirmFidoMessage = this.response.message;

                params = new HashMap<>();
                params.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());
                params.put("fidoMessage", regInitDeviceConfirmFidoMessage);


                Map<String,String> headers = SessionHeaders.getHeaders(this.activity);

                Call<ResponseBody> call = this.apiService.postP010701(headers, params);

                call.enqueue(new ApiCallback<ResponseBody>(call) {

                    @Override
                    public void onError(ErrorState errorState) {
                        Logger2.logDebug(getTag(), "Failed: ======= getRegInitDeviceConfirm INIT ====== ");
                        getListener(FidoRegistrationFlow.this).onErrorState(errorState);
                    }

                    @Override
                    public void onSuccessData(ResponseHolder data) {
                        Logger2.logDebug(getTag(), "Success: ======== getRegInitDeviceConfirm INIT ====== ");
                        String regFidoAuthMessage = data.getFidoMessage();
                        // The reply must carry a FIDO message; without one the chain stops with a
                        // non-continuable error instead of running RegistrationCallback.
                        if(regFidoAuthMessage == null || regFidoAuthMessage.isEmpty()) {
                            Logger2.logDebug(getTag(), "======== getRegInitDeviceConfirm INIT ====== FIDO message null");
                            getFailure(FidoRegistrationFlow.this).setErrorMessage(getActivity(FidoRegistrationFlow.this).getString(R.string.message_error_fido));
                            getFailure(FidoRegistrationFlow.this).setContinueProcessing(false);
                            getListener(FidoRegistrationFlow.this).onErrorState(getFailure(FidoRegistrationFlow.this));
                            return;
                        }
                        getRegistrationCallback(FidoRegistrationFlow.this).execute(regFidoAuthMessage);
                    }
                });

            } else {  //レスポンス無し

                // For a non-success result, a status-specific registration message is reported.
                this.failure.setErrorMessage(FidoMessages.registrationErrorMessage(this.activity, this.response.status));
                this.failure.setContinueProcessing(true);
                getListener(FidoRegistrationFlow.this).onErrorState(this.failure);
            }
        } catch (Exception e) {
            // Same generic fallback as in requestRegPublicKeyAuth, with continueProcessing left
            // unchanged.
            this.failure.setErrorMessage(this.activity.getString(R.string.message_error_fido));
            getListener(FidoRegistrationFlow.this).onErrorState(this.failure);
        }
    }

    /*----------------------------------------------------------------*/
    /* リクエスト登録したデバイス情報のクリア                         */
    /*----------------------------------------------------------------*/

    public void deleteRegistration() {

        // Entry point: the delete call leads on through every later step of the chain.
        requestRegDeletePublicKeyAuth();
    }

    public final void requestRegDeletePublicKeyAuth() {
        // Without a service the listener gets onErrorState with null, and onBegin is never sent.
        if (this.apiService == null) {
            getListener(FidoRegistrationFlow.this).onErrorState(null);
            return;
        }

        // The only onBegin of the whole chain; later steps do not send it again.
        getListener(FidoRegistrationFlow.this).onBegin();

        Map<String,String> params = null;

        //確認コールするためセッショントークン値のみ送信
        params = new HashMap<>();
        params.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());

        Map<String,String> headers = SessionHeaders.getHeaders(this.activity);

        Call<ResponseBody> call = this.apiService.postP010901(headers, params);

        call.enqueue(new ApiCallback<ResponseBody>(call) {

            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(getTag(), "Failed: =======  getRegDeletePublicKeyAuth DELETE ====== ");
                getListener(FidoRegistrationFlow.this).onErrorState(errorState);
            }

            @Override
            public void onSuccessData(ResponseHolder data) {
                Logger2.logDebug(getTag(), "Success: ======== getRegDeletePublicKeyAuth DELETE ====== ");
                // Nothing is cleared when no account is stored or the current account has no aaid.
                // deletedTypes then stays empty, and FacetCallback registers without clearing.
                List<CustomerAccount> items = AccountRepository.getInstance().getAccounts();
                String deletedTypes = "";
                if(!items.isEmpty() && AuthState.getInstance().account.aaid != null && !AuthState.getInstance().account.aaid.isEmpty()) {
                    // With one stored account, its aaid is wiped and "ALL" is passed on, so every
                    // local registration is cleared; analytics logs a count of "1".
                    if (items.size() == 1) {
                        int index = 0;
                        deletedTypes = "ALL";
                        items.get(index).aaid = "";
                        AccountRepository.getInstance().updateAccount(items.get(index));
                        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0021, deletedTypes, "1");
                    } else {
                        // With several accounts, only a listed AAID is cleared from each account
                        // holding it, and those accounts are counted. For example, three accounts
                        // of which two hold "0016#0011" clear two and log "2". An unlisted AAID
                        // clears nothing and passes an empty string.
                        deletedTypes = AuthState.getInstance().account.aaid;
                        if (deletedTypes.equals("0016#0011") || deletedTypes.equals("0016#0111") || deletedTypes.equals("0016#0211") || deletedTypes.equals("4e4e#4006") || deletedTypes.equals("4e4e#4015") || deletedTypes.equals("4e4e#4019")) {
                            int deletedCount = 0;
                            for (int i=0; i<items.size(); i++) {
                                if (deletedTypes.equals(items.get(i).aaid)) {
                                    items.get(i).aaid = "";
                                    AccountRepository.getInstance().updateAccount(items.get(i));
                                    deletedCount++;
                                }
                            }
                            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0021, deletedTypes, String.valueOf(deletedCount));
                        } else {
                            deletedTypes = "";
                        }
                    }
                }

                // Registration restarts on every success path, after any repository updates above.
                getFacetCallback(FidoRegistrationFlow.this).execute(deletedTypes);
            }
        });

    }
}

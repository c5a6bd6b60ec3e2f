/*
 * Wraps the FIDO client SDK for one activity. initialize builds a single AppSDK2 in the static sdk
 * field from the application's appSdk, and later instances reuse it. runOperation starts
 * registration, authentication, deregistration or out-of-band authentication, and process passes a
 * server FIDO message to the SDK. Both return the SDK's ResponseData, reset the stored auth count
 * when the status is not SUCCESS, and log the status name as analytics event A0007. initialize
 * must have succeeded before the other methods run, since they call the sdk field directly.
 */
package fido.client;

import android.app.Activity;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.ResultType;

import java.util.Map;

import jp.pellazo.jp_bank.fidoapp.MyApplication;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.helper.AppPrefs;
import app.security.util.Logger2;

/**
 * Handles communication with the FIDO client SDK.
 */
public class FidoClient {

    public static final String tag = "a";
    /**
     * Static, so the SDK wrapper created once is shared by every FidoClient.
     */
    public static AppSDK2 sdk = null;
    public Activity activity = null;

    // --- Constructor

    public FidoClient(Activity activity) {
        this.activity = activity;
    }

    // --- public methods

    /**
     * Clear FIDO registration handles.
     */
    public void clearLocalRegistrations(Activity activity, String appId, String aaid) {
        Logger2.logDebug(tag, "clearLocalRegistrations");
        sdk.clearLocalRegistrations(activity, appId, aaid);
    }

    /**
     * Initialize FIDO authentication framework.
     */
    public void initialize() {
        initSdk(ProtocolType.UAF);
    }

    /**
     * Create SDK2 with UAF protocol
     */
    public final void initSdk(ProtocolType protocol) {
        // Returns early when the wrapper already exists or the application has no appSdk, so a
        // second call creates nothing new.
        if (sdk != null) {
            Logger2.logDebug(tag, "SDK2 is already exist");
            return;
        }

        if (MyApplication.getInstance().appSdk == null) {
            Logger2.logDebug(tag, "App.mAppSDK none");
            return;
        }
        // On SUCCESS the application's appSdk is added to a new AppSDK2, and that result becomes
        // the shared sdk.
        ResultType status = MyApplication.getInstance().appSdk.init(MyApplication.getInstance());
        if (status == ResultType.ALREADY_INITIALIZED) {
            return;
        } else if (status != ResultType.SUCCESS) {
            MyApplication.getInstance().appSdk = null;
        }

        AppSDK2 sdk2 = new AppSDK2(MyApplication.getInstance());
        sdk = sdk2.addAppSDK(MyApplication.getInstance().appSdk);
    }

    /**
     * Perform FIDO operation such as Authenticate, Registration, Deregisteration etc.
     */
    public AppSDK2.ResponseData runOperation(FidoOperation fidoOperation, String... oobData) {
        Logger2.logDebug(tag, "initOperation");

        // --- initialize RPData

        AppSDK2.RPData rpData = new AppSDK2.RPData();

        /**
         * Set OOB data if any
         */
        if (oobData.length > 0) {
            // Only the first OOB argument is used; with none, OOBData is left unset.
            rpData.OOBData = oobData[0];
        }
        rpData.callerActivity = activity;

        // --- get operation

        AppSDK2.Operation operation;
        // FIDO_RECEIVE_LIST and FIDO_ALL_DEREGISTRATION have no case here and reach the default,
        // which leaves the operation null.
        switch (fidoOperation) {
            case FIDO_AUTHENTICATE:
                operation = AppSDK2.Operation.AUTH;
                break;
            case FIDO_REGISTRATION:
                operation = AppSDK2.Operation.REG;
                break;
            case FIDO_DEREGISTRATION:
                operation = AppSDK2.Operation.DELETE_REG;
                break;
            case FIDO_OOB_AUTHENTICATE:
                operation = AppSDK2.Operation.OOB_AUTH;
                break;
            default:
                operation = null;
                break;
        }

        // --- call FIDO operation

        AppSDK2.ResponseData responseData = sdk.initOperation(operation, rpData);
        // A failed status resets the auth count in AppPrefs. The analytics event is logged
        // whatever the status.
        if (responseData.status != ResultType.SUCCESS) {
            Logger2.logError(tag, "FidoClient#initOperation Fail");
            AppPrefs.getInstance().resetAuthCount();
        }
        String message = responseData.status.name();
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0007, message);

        return responseData;
    }

    /*
     * Process FIDO authentication response from FIDO service
     */
    public AppSDK2.ResponseData process(String fidoMessage, Map<String,String> tlsUniq) {
        Logger2.logDebug(tag, "process");

        AppSDK2.RPData rpData = new AppSDK2.RPData();
        rpData.callerActivity = activity;
        // checkPolicy is turned off, and the caller's TLS values are passed as channel bindings
        // for the SDK to process the message with.
        rpData.checkPolicy = false;
        rpData.channelBindings = tlsUniq;

        AppSDK2.ResponseData responseData = sdk.process(rpData, fidoMessage);
        if (responseData.status != ResultType.SUCCESS) {
            Logger2.logError(tag, "FidoClient#process Fail");
            AppPrefs.getInstance().resetAuthCount();
        }
        String message = responseData.status.name();
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0007, message);

        return responseData;

    }

}

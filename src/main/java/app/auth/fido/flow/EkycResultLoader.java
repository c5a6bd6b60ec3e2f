/*
 * Fetches an identity-check result for the current session, tagged with a code for the kind of
 * document used. requestResult checks the service, signals onBegin, and reads the headers, session
 * token and document code at call time. A one-shot Timer task then posts them after 0 or 1500 ms
 * and forwards the response or error to the ScreenListener, and the last successful response is
 * kept in result.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.session2.SessionConfig;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.security.util.Logger2;
import face.verification.model.DocumentKind;

import okhttp3.ResponseBody;

public class EkycResultLoader {
    private final String tag;
    private ScreenListener listener;
    private FidoService service;
    private ResponseHolder result;
    private Activity activity;

    public EkycResultLoader(Activity activity, ScreenListener l) {
        this.tag = PinPresenter.class.getSimpleName();
        this.listener = l;
        this.service = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     * A null service is reported as onErrorState(null) with no onBegin. isDelay is unboxed when
     * scheduling, so a null value throws after onBegin has been called.
     */
    public void requestResult(int documentKind, Boolean isDelay) {
        if (service == null) {
            listener.onErrorState(null);
            return;
        }
        listener.onBegin();
        final Map<String, String> headers = SessionHeaders.getHeaders(activity);

        final Map<String, String> params = new HashMap<>();
        String sessionToken = SessionConfig.getInstance().getSessionToken();
        params.put("org.apache.struts.taglib.html.TOKEN", sessionToken);
        // The document kind maps to a fixed code: DRIVER_LICENSE gives "11", MY_NUMBER_CARD gives
        // "12" and RESIDENCE_CARD gives "13". Any other value leaves docCode empty, and that empty
        // string is still sent as honninKakuninShoruiCode.
        String docCode = "";
        if (documentKind == DocumentKind.DRIVER_LICENSE.getValue()) docCode = "11";
        else if (documentKind == DocumentKind.MY_NUMBER_CARD.getValue()) docCode = "12";
        else if (documentKind == DocumentKind.RESIDENCE_CARD.getValue()) docCode = "13";
        params.put("honninKakuninShoruiCode", docCode);

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling the Timer from inside its task lets this one run complete and then
                // stops the Timer's thread, so the request is sent once.
                timer.cancel();
                retrofit2.Call<ResponseBody> request = service.postP012701(headers, params);
                request.enqueue(new ApiCallback<ResponseBody>(request) {
                    @Override
                    public void onSuccessData(ResponseHolder holder) {
                        result = holder;
                        Logger2.logDebug(tag, "Success: ====== GetEKYCResult ====== " + result.getFidoMessage());
                        listener.onResponseData(result);
                    }

                    @Override
                    public void onError(ErrorState errorState) {
                        Logger2.logDebug(tag, "Failed: ====== GetEKYCResult ====== " + errorState);
                        listener.onErrorState(errorState);
                    }
                });
            }
        };
        // The choice between 1500 ms and 0 ms only changes when the Timer thread enqueues the
        // call. Either way the caller returns before the request starts.
        if (isDelay) timer.schedule(task, 1500);
        else timer.schedule(task, 0);
    }
}

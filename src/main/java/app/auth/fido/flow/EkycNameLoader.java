/*
 * Fetches a name result for the current session, optionally after a 1.5-second wait. requestName
 * checks the service, signals onBegin, and reads the session headers and token on the calling
 * thread. A one-shot Timer task then posts the request and forwards the response or error to the
 * ScreenListener, and the last successful response is kept in result.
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

import okhttp3.ResponseBody;

public class EkycNameLoader {
    private final String tag;
    private ScreenListener listener;
    private FidoService service;
    private ResponseHolder result;
    private Activity activity;

    public EkycNameLoader(Activity activity, ScreenListener l) {
        this.tag = PinPresenter.class.getSimpleName();
        this.listener = l;
        this.service = ApiClientFactory.getCachedService();
        this.activity = activity;
    }

    /**
     * isDelay is a Boolean object that is unboxed at the schedule step. A null argument therefore
     * throws there, after onBegin has already been called.
     */
    public void requestName(Boolean isDelay) {
        if (service == null) {
            listener.onErrorState(null);
            return;
        }
        listener.onBegin();
        // Headers and token are read now rather than when the task runs, so a delayed request uses
        // the values that were current at call time.
        final Map<String, String> headers = SessionHeaders.getHeaders(activity);

        final Map<String, String> params = new HashMap<>();
        String sessionToken = SessionConfig.getInstance().getSessionToken();
        params.put("org.apache.struts.taglib.html.TOKEN", sessionToken);

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling the Timer inside its own task lets this single run finish and then
                // ends the Timer's thread. The task is never repeated.
                timer.cancel();
                retrofit2.Call<ResponseBody> request = service.postP012801(headers, params);
                request.enqueue(new ApiCallback<ResponseBody>(request) {
                    @Override
                    public void onSuccessData(ResponseHolder holder) {
                        result = holder;
                        Logger2.logDebug(tag, "Success: ====== GetEKYCNameResult ====== " + result.getFidoMessage());
                        listener.onResponseData(result);
                    }

                    @Override
                    public void onError(ErrorState errorState) {
                        Logger2.logDebug(tag, "Failed: ====== GetEKYCNameResult ====== " + errorState);
                        listener.onErrorState(errorState);
                    }
                });
            }
        };

        // The delay is 1500 ms or 0 ms. In both cases the request is enqueued from the Timer's
        // thread, not the caller's.
        if (isDelay) timer.schedule(task, 1500);
        else timer.schedule(task, 0);
    }
}

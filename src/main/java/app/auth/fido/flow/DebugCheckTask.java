/*
 * Sends an unsigned GET debug check with cookie-less session headers, through a service from
 * getCheckDebugService, and passes the result straight to the listener: the error state to
 * onErrorState, the response holder to onResponseData. Unlike the signed tasks, it neither calls
 * onBegin nor checks the service for null before use.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.security.util.Logger2;

public class DebugCheckTask {

    public final String tag = DebugCheckTask.class.getSimpleName();
    public Activity activity;
    public ScreenListener listener;
    public FidoService request;

    public DebugCheckTask(Activity activity, ScreenListener listener) {
        this.listener = listener;
        this.request = ApiClientFactory.getCheckDebugService(10000L);
        this.activity = activity;
    }

    public void fetchDebugCheck() {

        Map<String, String> headers = SessionHeaders.getHeadersWithoutCookie(activity);
        Call<ResponseBody> call = request.getDebugCheck(headers);
        // Both outcomes are logged before the listener is told, the success with the response's
        // FIDO message.
        call.enqueue(new ApiCallback<ResponseBody>(call, 2) {
            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ====== getCheckDebug ====== " + errorState);
                listener.onErrorState(errorState);
            }

            @Override
            public void onSuccessData(ResponseHolder responseHolder) {
                Logger2.logDebug(tag, "Success: ====== getCheckDebug ====== " + responseHolder.getFidoMessage());
                listener.onResponseData(responseHolder);
            }
        });
    }
}

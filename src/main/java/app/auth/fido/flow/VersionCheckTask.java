/*
 * Sends an unsigned GET version check with cookie-less session headers, through a service from
 * getCheckVersionService, and hands the outcome to the listener: onErrorState on failure,
 * onResponseData with the holder on success. It neither calls onBegin nor checks the service for
 * null.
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

public class VersionCheckTask {

    public final String tag = VersionCheckTask.class.getSimpleName();
    public Activity activity;

    public ScreenListener listener;
    public FidoService request;

    public VersionCheckTask(Activity activity, ScreenListener listener) {
        this.listener = listener;
        this.request = ApiClientFactory.getCheckVersionService(5000L);
        this.activity = activity;
    }

    public void fetchVersion() {
        Map<String, String> headers = SessionHeaders.getHeadersWithoutCookie(activity);
        Call<ResponseBody> call = request.getVersionCheck(headers);
        // Both outcomes are logged before the listener is called, the error with its state and the
        // success with the response's FIDO message.
        call.enqueue(new ApiCallback<ResponseBody>(call, 1) {
            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(tag, "Failed: ====== getCheckVersion ====== " + errorState);
                listener.onErrorState(errorState);
            }

            @Override
            public void onSuccessData(ResponseHolder responseHolder) {
                Logger2.logDebug(tag, "Success: ====== getCheckVersion ====== " + responseHolder.getFidoMessage());
                listener.onResponseData(responseHolder);
            }
        });
    }
}

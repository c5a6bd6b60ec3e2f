/*
 * Posts a signed service-status request to P010101 and passes the outcome to a listener.
 * requestServiceStatus sends onBegin, then signs the current timestamp with four identifier parts
 * using HmacUtil's SHA-512 helper. It sends the timestamp and signature without the cookie header
 * and forwards either the ErrorState or the whole response holder.
 */
package app.auth.fido.flow;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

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
import retrofit2.Call;

public class ServiceStatusChecker {

    /**
     * Simple class name, used as the log tag.
     */
    public final String tag = ServiceStatusChecker.class.getSimpleName();

    public Activity activity;

    public FidoService apiService;

    public ScreenListener listener;

    private static ScreenListener getListener(ServiceStatusChecker checker) { return checker.listener; }
    private static String getTag(ServiceStatusChecker checker) { return checker.tag; }

    public ServiceStatusChecker(Activity activity, ScreenListener listener){
        this.listener = listener;
        // Uses getService, not the cached service that FidoRegistrationFlow takes.
        this.apiService = ApiClientFactory.getService();
        this.activity = activity;
    }

    public void requestServiceStatus() {
        this.listener.onBegin();

        // The identifier parts are empty strings here; they enter only the signature, never the
        // form fields.
        String kigouBangou ="";
        String atenaRenban ="";
        String kakuninKokyakuBangou ="";
        String customerNumber ="";

        // The same timestamp is sent as dcSignatureDateTime and fed into the signature, so both
        // must come from this one call.
        String requestTime = HmacUtil.currentTimestamp();

        Map<String, String> params = new HashMap<>();
        params.put("dcSignatureDateTime", requestTime);
        params.put("dcSignatureCode", HmacUtil.signSha512Parts(requestTime, new String[] { kigouBangou, atenaRenban, kakuninKokyakuBangou, customerNumber }));

        Map<String,String> headers = SessionHeaders.getHeadersWithoutCookie(this.activity);
        Call<ResponseBody> call = this.apiService.postP010101(headers, params);

        call.enqueue(new ApiCallback<ResponseBody>(call) {

            @Override
            public void onError(ErrorState errorState) {
                Logger2.logDebug(getTag(ServiceStatusChecker.this), "Failed: ====== getServiceStatus ====== ");
                getListener(ServiceStatusChecker.this).onErrorState(errorState);
            }

            @Override
            public void onSuccessData(ResponseHolder data) {
                Logger2.logDebug(getTag(ServiceStatusChecker.this), "Success: ====== getServiceStatus ====== ");
                // The response holder is passed on unread; the listener decides what the status
                // means.
                getListener(ServiceStatusChecker.this).onResponseData(data);
            }
        });
    }

}

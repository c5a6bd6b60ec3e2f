/*
 * Asks the server to issue an OTP for the current session. requestOtp checks for a cached service,
 * calls onBegin, posts the session token with session headers and enqueues the call. On success it
 * stores the reply, binds the calling fragment to it and passes it to the view.
 */
package app.auth.fido.flow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import app.session2.SessionConfig;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.mobile.client.core.util.Logger;

/**
 * OTP request
 */
public class OtpPresenter {

    // log tag
    public static final String tag = "v";

    /**
     * Set only in onSuccessData, just before the fragment is bound to it.
     */
    public ResponseHolder result; // api response

    public ScreenListener view;

    /**
     * Attached to the reply on success, so the view can get the originating fragment from the
     * reply.
     */
    public Fragment fragment; // calling fragment

    /**
     * Cached service; it can be null, and requestOtp checks for that.
     */
    public FidoService api; // api server

    public Activity activity;

    public OtpPresenter(Activity activity, ScreenListener listener, Fragment fragment) {
        this.view = listener;
        this.fragment = fragment;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;

    }

    /**
     * Ask server to request for otp auth
     */
    public void requestOtp() {
        // Without a service, the view gets onErrorState(null) and no onBegin, and no request is
        // made.
        if (api == null) {
            // no service available
            view.onErrorState(null);
            return;
        }

        view.onBegin();

        Map<String, String> values = new HashMap<String, String>();
        // The session token is the only form field for this request.
        values.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());

        Map<String, String> headers = SessionHeaders.getHeaders(activity);

        // Built here and sent asynchronously by enqueue.
        retrofit2.Call<ResponseBody> request = api.postP010501(headers, values);

        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {
                // fail response
                Logger.d(tag, "Failed: ====== getRegOTP ====== ");

                // delegate error state handling to view
                view.onErrorState(state);
            }

            // The fragment is attached to the reply before the view sees it.
            @Override
            public void onSuccessData(ResponseHolder data) {
                // success response
                Logger.d(tag, "Success: ===== getRegOTP ====== ");

                // succeeded response
                result = data;

                // bind fragment to response
                result.setFragment(fragment);

                // delegate response to view
                view.onResponseData(result);
            }
        });
    }

}

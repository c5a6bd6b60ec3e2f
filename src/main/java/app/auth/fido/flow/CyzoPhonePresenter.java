/*
 * Asks the server to start registration by phone, sending only the session token.
 * requestCyzoPhoneRegister reports an error to the view with a null state if no cached service
 * exists. Otherwise it calls onBegin, builds the request with session headers and enqueues it. The
 * reply is passed straight to the view and is not stored.
 */
package app.auth.fido.flow;

import android.app.Activity;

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
 * Cyzo registration with phone
 */
public class CyzoPhonePresenter {

    // name of class
    public final String tag = CyzoPhonePresenter.class.getSimpleName();

    /**
     * Receives onBegin and then either onErrorState or onResponseData from the callbacks.
     */
    public ScreenListener view;

    /**
     * Cached service, which may be null; the request method checks this before use.
     */
    public FidoService api; // api server

    public Activity activity;

    public CyzoPhonePresenter(Activity activity, ScreenListener listener) {
        this.view = listener;
        this.api = ApiClientFactory.getCachedService();
        this.activity = activity;
    }


    public void requestCyzoPhoneRegister() {

        // In this case the view gets onErrorState(null) without a matching onBegin, so the view
        // must accept a null state.
        if (api == null) {
            // no service available
            view.onErrorState(null);
            return;
        }

        view.onBegin();

        Map<String, String> values = new HashMap<String, String>();
        // The session token is the only form field.
        values.put("org.apache.struts.taglib.html.TOKEN", SessionConfig.getInstance().getSessionToken());

        Map<String, String> headers = SessionHeaders.getHeaders(activity);

        // Built here and sent by enqueue below, so this method returns before the reply arrives.
        retrofit2.Call<ResponseBody> request = api.postP011001(headers, values);

        request.enqueue(new ApiCallback<ResponseBody>(request) {

            @Override
            public void onError(ErrorState state) {
                // fail response
                Logger.d(tag, "Failed: ====== getRegCyzoPhoneRegister ====== ");

                // delegate error state handling to view
                view.onErrorState(state);
            }

            // The reply is not kept in a field; only the view receives it.
            @Override
            public void onSuccessData(ResponseHolder data) {
                // success response
                Logger.d(tag, "Success: ====== getRegCyzoPhoneRegister ====== ");

                // delegate response to view
                view.onResponseData(data);
            }
        });

    }
}

/*
 * Fetches the notice list, stores any notices it contains, and then passes the response to the
 * listener. requestNoticeList sends the signed request, and parseResponse rewrites a successful
 * raw body through FormatUtil.replaceYenSign. onSuccessData keeps the holder in the response
 * field, where fetchNotices reads it before the listener is called.
 */
package app.auth.fido.flow;

import retrofit2.Call;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.repo.NoticeRealmModel;
import app.fido.request.ApiCallback;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.FidoService;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.fido.request.SessionHeaders;
import app.helper.AppPrefs;
import app.helper.HmacUtil;
import app.model.account.ContentsResponse;
import app.security.util.FormatUtil;
import app.security.util.Logger2;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class NoticeListLoader {
    private final String TAG = NoticeListLoader.class.getSimpleName();
    private ScreenListener callback;
    private FidoService api;
    private ResponseHolder response;
    private Activity activity;

    public NoticeListLoader(Activity activity, ScreenListener callback) {
        this.callback = callback;
        this.api = ApiClientFactory.getService();
        this.activity = activity;
    }

    public void requestNoticeList() {
        callback.onBegin();
        // No user data is signed: the signature covers the timestamp and four empty strings.
        final String[] authParams = new String[]{"", "", "", ""};
        final String latestDate = HmacUtil.currentTimestamp();
        Map<String, String> params = new HashMap<>();
        params.put("dcSignatureDateTime", latestDate);
        params.put("dcSignatureCode", HmacUtil.signSha512Parts(latestDate, authParams));

        Map<String, String> headers = SessionHeaders.getHeaders(activity);
        Call<ResponseBody> rsNoticeInfo = api.postP030101(headers, params);
        rsNoticeInfo.enqueue(new ApiCallback<ResponseBody>(rsNoticeInfo) {

            @Override
            public void onError(ErrorState errorResult) {
                Logger2.logDebug(TAG, "Failed: ===== getOshiraseList ====== ");
                callback.onErrorState(errorResult);
            }

            @Override
            public void onSuccessData(final ResponseHolder response) {
                Logger2.logDebug(TAG, "Success: ===== getOshiraseList ====== ");
                NoticeListLoader.this.response = response;
                // Notices are stored before the listener gets the response; fetchNotices catches
                // its own exceptions, so delivery still happens if parsing or saving fails.
                fetchNotices();
                callback.onResponseData(NoticeListLoader.this.response);
            }

            @Override
            public retrofit2.Response<ResponseBody> parseResponse(final retrofit2.Response<ResponseBody> rawResponse) throws Exception {
                Logger2.logDebug(TAG, "Execute onPreResponse");
                if (!rawResponse.isSuccessful()) {
                    return rawResponse;
                }
                // Reading string() consumes the original body, so a new ResponseBody with the same
                // content type is built and set on a copy of the raw response.
                final ResponseBody body = ResponseBody.create(rawResponse.body().contentType(), FormatUtil.replaceYenSign(rawResponse.body().string()));
                final Response.Builder newResponse = rawResponse.raw().newBuilder();
                newResponse.body(body);
                final Response response = newResponse.build();
                // The early return above means only the success branch is reached here.
                return rawResponse.isSuccessful()
                        ? retrofit2.Response.success(body, response)
                        : rawResponse;
            }
        });
    }

    /**
     * Must run after a successful request has set response; if response is still null, the
     * resulting exception is caught and printed like any other.
     */
    public void fetchNotices() {
        try {
            ContentsResponse contentsResponse = (ContentsResponse) new com.squareup.moshi.Moshi.Builder().build().adapter(ContentsResponse.class).fromJson(this.response.getJson());
            //response is not in correct format
            if (contentsResponse == null) {
                return;
            }

            List<NoticeRealmModel> notices = contentsResponse.getContents();
            // A null or empty list clears the stored sorry-error message and saves nothing; a
            // non-empty list is saved without touching that message.
            if (notices == null || notices.size() <= 0) {
                Logger2.logDebug(TAG, "Nothing Oshirase");
                AppPrefs.getInstance().setSorryErrorMessage("");
                return;
            }
            NoticeRealmModel model = new NoticeRealmModel();
            model.saveNotices(notices);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

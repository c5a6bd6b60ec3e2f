package app.fido.request;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit service interface for the FIDO app endpoints.
 * <p>
 * Most endpoints are POST requests with form-encoded fields; the version
 * and debug checks are GET requests without a body.
 */
public interface FidoService {

    //region Post

    /**
     * POST fidoapp/sp/P010101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010101BLC.do")
    Call<ResponseBody> postP010101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010201BLC.do")
    Call<ResponseBody> postP010201(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010301BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010301BLC.do")
    Call<ResponseBody> postP010301(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010401BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010401BLC.do")
    Call<ResponseBody> postP010401(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010501BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010501BLC.do")
    Call<ResponseBody> postP010501(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010601BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010601BLC.do")
    Call<ResponseBody> postP010601(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010701BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010701BLC.do")
    Call<ResponseBody> postP010701(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010801BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010801BLC.do")
    Call<ResponseBody> postP010801(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P010901BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P010901BLC.do")
    Call<ResponseBody> postP010901(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P011001BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P011001BLC.do")
    Call<ResponseBody> postP011001(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P011101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P011101BLC.do")
    Call<ResponseBody> postP011101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P011201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P011201BLC.do")
    Call<ResponseBody> postP011201(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P011501BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P011501BLC.do")
    Call<ResponseBody> postP011501(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P011601BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P011601BLC.do")
    Call<ResponseBody> postP011601(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P011801BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P011801BLC.do")
    Call<ResponseBody> postP011801(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P012101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P012101BLC.do")
    Call<ResponseBody> postP012101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P012501BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P012501BLC.do")
    Call<ResponseBody> postP012501(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P012601BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P012601BLC.do")
    Call<ResponseBody> postP012601(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P012701BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P012701BLC.do")
    Call<ResponseBody> postP012701(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P012801BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P012801BLC.do")
    Call<ResponseBody> postP012801(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P013101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P013101BLC.do")
    Call<ResponseBody> postP013101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P013201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P013201BLC.do")
    Call<ResponseBody> postP013201(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P013301BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P013301BLC.do")
    Call<ResponseBody> postP013301(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P020101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P020101BLC.do")
    Call<ResponseBody> postP020101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P030101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P030101BLC.do")
    Call<ResponseBody> postP030101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P040101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P040101BLC.do")
    Call<ResponseBody> postP040101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P040201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P040201BLC.do")
    Call<ResponseBody> postP040201(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P040301BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P040301BLC.do")
    Call<ResponseBody> postP040301(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P050201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P050201BLC.do")
    Call<ResponseBody> postP050201(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P060201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P060201BLC.do")
    Call<ResponseBody> postP060201(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * POST fidoapp/sp/P070101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @FormUrlEncoded
    @POST("fidoapp/sp/P070101BLC.do")
    Call<ResponseBody> postP070101(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    //endregion

    //region Get

    /**
     * GET app version probe.
     *
     * @param headers request headers
     * @return a Retrofit call returning the raw JSON body
     */
    @GET("app/fido/version_check_android.json")
    Call<ResponseBody> getVersionCheck(@HeaderMap Map<String, String> headers);

    /**
     * GET debug probe.
     *
     * @param headers request headers
     * @return a Retrofit call returning the raw JSON body
     */
    @GET("app/fido/debug_check_android.json")
    Call<ResponseBody> getDebugCheck(@HeaderMap Map<String, String> headers);

    //endregion
}

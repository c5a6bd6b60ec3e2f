package app.fido.request;

import java.util.Map;

import n.j0;

import q.y.j_2;
import q.y.o_2;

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
    @q.y.e_2
    @o_2("fidoapp/sp/P010101BLC.do")
    q.d_2<j0> postP010101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010201BLC.do")
    q.d_2<j0> postP010201(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010301BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010301BLC.do")
    q.d_2<j0> postP010301(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010401BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010401BLC.do")
    q.d_2<j0> postP010401(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010501BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010501BLC.do")
    q.d_2<j0> postP010501(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010601BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010601BLC.do")
    q.d_2<j0> postP010601(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010701BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010701BLC.do")
    q.d_2<j0> postP010701(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010801BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010801BLC.do")
    q.d_2<j0> postP010801(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P010901BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P010901BLC.do")
    q.d_2<j0> postP010901(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P011001BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P011001BLC.do")
    q.d_2<j0> postP011001(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P011101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P011101BLC.do")
    q.d_2<j0> postP011101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P011201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P011201BLC.do")
    q.d_2<j0> postP011201(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P011501BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P011501BLC.do")
    q.d_2<j0> postP011501(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P011601BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P011601BLC.do")
    q.d_2<j0> postP011601(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P011801BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P011801BLC.do")
    q.d_2<j0> postP011801(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P012101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P012101BLC.do")
    q.d_2<j0> postP012101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P012501BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P012501BLC.do")
    q.d_2<j0> postP012501(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P012601BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P012601BLC.do")
    q.d_2<j0> postP012601(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P012701BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P012701BLC.do")
    q.d_2<j0> postP012701(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P012801BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P012801BLC.do")
    q.d_2<j0> postP012801(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P013101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P013101BLC.do")
    q.d_2<j0> postP013101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P013201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P013201BLC.do")
    q.d_2<j0> postP013201(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P013301BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P013301BLC.do")
    q.d_2<j0> postP013301(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P020101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P020101BLC.do")
    q.d_2<j0> postP020101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P030101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P030101BLC.do")
    q.d_2<j0> postP030101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P040101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P040101BLC.do")
    q.d_2<j0> postP040101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P040201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P040201BLC.do")
    q.d_2<j0> postP040201(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P040301BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P040301BLC.do")
    q.d_2<j0> postP040301(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P050201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P050201BLC.do")
    q.d_2<j0> postP050201(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P060201BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P060201BLC.do")
    q.d_2<j0> postP060201(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    /**
     * POST fidoapp/sp/P070101BLC.do
     *
     * @param headers request headers
     * @param body    form body fields
     */
    @q.y.e_2
    @o_2("fidoapp/sp/P070101BLC.do")
    q.d_2<j0> postP070101(@j_2 Map<String, String> headers, @q.y.d_2 Map<String, String> body);

    //endregion

    //region Get

    /**
     * GET app version probe.
     *
     * @param headers request headers
     * @return a Retrofit call returning the raw JSON body
     */
    @q.y.f_2("app/fido/version_check_android.json")
    q.d_2<j0> getVersionCheck(@j_2 Map<String, String> headers);

    /**
     * GET debug probe.
     *
     * @param headers request headers
     * @return a Retrofit call returning the raw JSON body
     */
    @q.y.f_2("app/fido/debug_check_android.json")
    q.d_2<j0> getDebugCheck(@j_2 Map<String, String> headers);

    //endregion
}

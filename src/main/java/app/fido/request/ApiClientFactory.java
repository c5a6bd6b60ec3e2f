package app.fido.request;

import java.util.concurrent.TimeUnit;

import jp.pellazo.jp_bank.fidoapp.MyApplication;

import app.security.util.Logger2;
import app.session2.NetworkInterceptor;
import app.session2.SessionConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Factory class that provides lazily-initialized {@link FidoService}
 * instances for the FIDO-related API requests.
 * <p>
 * This class configures Retrofit with:
 * <ul>
 *     <li>A mutable base URL</li>
 *     <li>Shared OkHttpClient timeouts</li>
 *     <li>A {@link NetworkInterceptor}</li>
 * </ul>
 * <p>
 * It supports:
 * <ul>
 *     <li>Standard service (uses mutable {@code baseUrl})</li>
 *     <li>Check service for version/debug probes (static URL)</li>
 *     <li>Session service (base URL from {@link SessionConfig})</li>
 * </ul>
 */
public class ApiClientFactory {
    /**
     * The one setting that points the app at another server, such as the stand-in on this machine:
     * the system property fidoapp.server (for example http://127.0.0.1:8080/) then serves the check
     * host and, under tp1web/, the bank host. Unset, the real hosts below are used.
     */
    public static final String server = System.getProperty("fidoapp.server");
    public static final String checkUrl = server != null ? server : "https://cache.service.example/";
    public static String baseUrl = server != null ? server + "tp1web/" : "https://direct.service.example/tp1web/";
    /**
     * checkService is shared by both check getters. Whichever is called first fixes its timeout,
     * and the other returns that instance and ignores its own time argument.
     */
    public static FidoService fidoService, fidoServiceAlt, checkService;
    /**
     * This is read only when a service is built. For example, 30000 ms gives 30 s on both client
     * timeouts, and a change applies only after clearServices.
     */
    public static long timeoutMillis = 30000L; // default = 30 seconds

    /**
     * Updates the base URL for the server path.
     * This clears cached services so subsequent calls rebuild them
     * with the new endpoint configuration.
     *
     * @param baseUrl The base URL string.
     */
    public static void setBaseUrl(String baseUrl) {
        ApiClientFactory.baseUrl = baseUrl;
        // getService caches its service, so without this the old base URL would stay in use.
        clearServices();
    }

    /**
     * Resets all internal Retrofit service instances, e.g. when the base URL changes.
     */
    public static void clearServices() {
        fidoService = null;
        fidoServiceAlt = null;
        // checkService uses a fixed URL but is cleared as well, so the next check call rebuilds it
        // with the timeout it passes.
        checkService = null;
    }

    /**
     * Returns the currently configured base URL.
     *
     * @return The base URL string.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Builds a configured Retrofit instance for the given URL and timeout.
     * <p>
     * Uses:
     * <ul>
     *     <li>OkHttp timeouts</li>
     *     <li>The {@link NetworkInterceptor}</li>
     * </ul>
     *
     * @param url           The base URL.
     * @param timeoutMillis The HTTP timeout in milliseconds.
     * @return A fully configured {@link Retrofit} instance.
     */
    public static Retrofit buildRetrofit(String url, long timeoutMillis) {
        // Both timeout settings receive the same value.
        OkHttpClient.Builder okClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(new NetworkInterceptor(MyApplication.getInstance()));

        return new Retrofit.Builder().baseUrl(url).client(okClient.build()).build();
    }

    /**
     * Returns FidoService to be used for CHECK version/debug.
     *
     * @param time same as timeoutMillis
     * @return Retrofit client
     */
    public static FidoService getCheckVersionService(long time) {
        if (checkService == null) {
            String baseUrl = checkUrl;
            Retrofit retrofit = buildRetrofit(baseUrl, time);
            Logger2.logDebug("Log2", "Success: ====== getCheckVersion ====== " + baseUrl);
            checkService = retrofit.create(FidoService.class);
        }
        return checkService;
    }

    /**
     * Returns FidoService to be used for CHECK version/debug.
     *
     * @param time same as timeoutMillis
     * @return Retrofit client
     */
    public static FidoService getCheckDebugService(long time) {
        if (checkService == null) {
            String baseUrl = checkUrl;
            Retrofit retrofit = buildRetrofit(baseUrl, time);
            Logger2.logDebug("log1", "Success: ====== getCheckDebug ====== " + baseUrl);
            checkService = retrofit.create(FidoService.class);
        }
        return checkService;
    }


    /**
     * Returns a FidoService configured using the standard (mutable) baseUrl.
     * Service is lazily created and reused.
     *
     * @return A {@link FidoService} instance.
     */
    public static FidoService getService() {
        if (fidoService == null) {
            Retrofit retrofit = buildRetrofit(baseUrl, timeoutMillis);
            fidoService = retrofit.create(FidoService.class);
        }
        return fidoService;
    }

    /**
     * Returns a Retrofit service using the session base URL.
     * If the session base URL is empty or building fails, returns {@code null}.
     *
     * @return A {@link FidoService} using the session base URL.
     */
    public static FidoService getCachedService() {
        try {
            // A null base URL throws here. The catch turns that into a null return, just as an
            // empty one does.
            if (SessionConfig.getInstance().getBaseUrl().isEmpty()) {
                return null;
            }
            // Despite the name, a new client is built on every call, and fidoServiceAlt only holds
            // the latest one.
            String sessionUrl = SessionConfig.getInstance().getBaseUrl();
            if (server != null) {
                // The setting's server serves the session host too, over its own scheme.
                int pathStart = sessionUrl.indexOf('/', sessionUrl.indexOf("://") + 3);
                sessionUrl = server + (pathStart < 0 ? "" : sessionUrl.substring(pathStart + 1));
            }
            Retrofit sessionRetrofit = buildRetrofit(sessionUrl, timeoutMillis);
            fidoServiceAlt = sessionRetrofit.create(FidoService.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return fidoServiceAlt;
    }

}

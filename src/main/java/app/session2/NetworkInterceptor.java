/*
 * Blocks outgoing OkHttp requests when the device has no internet. A static connected flag, shared
 * by every instance, is set at construction. A connectivity callback refreshes it whenever a
 * network appears, is lost or is unavailable. intercept reads the flag and throws
 * NoConnectivityException when it is false, except for one URL path that always proceeds.
 */
package app.session2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.io.IOException;

import jp.pellazo.jp_bank.fidoapp.network.NoConnectivityException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    /**
     * Volatile because callback threads write it while request threads read it.
     */
    public static volatile boolean connected = false;
    public Context context;

    public NetworkInterceptor(Context context) {
        this.context = context;
        // Registering here means construction also blocks for the 300 ms wait in
        // hasInternetCapability.
        registerNetworkCallback2();
    }

    public static boolean setConnected(boolean isConnected) {
        connected = isConnected;
        return  isConnected;
    }

    public ConnectivityManager connectivityManager;


    public static boolean checkConnectedState(NetworkInterceptor networkInterceptor) {
        return networkInterceptor.hasInternetCapability();
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Requests whose URL contains this path skip the check and proceed even when the flag is
        // false.
        if(!chain.request().url().toString().contains("fidoapp/sp/P011101BLC.do")) {
            if (!connected) {
                throw new NoConnectivityException();
            } else {
                return chain.proceed(builder.build());
            }
        } else {
            return chain.proceed(builder.build());
        }
    }

    public final boolean hasInternetCapability() {
        Network currentNetwork = connectivityManager.getActiveNetwork();

        // Waits 300 ms on the calling thread before reading capabilities; every caller, including
        // the network callbacks, blocks for that time.
        try { Thread.sleep(300);} catch (InterruptedException e) { e.printStackTrace();}

        if (currentNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork);

            if (networkCapabilities != null) {
                // True only when an active network exists and reports the internet capability.
                return (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
            }
        }
        return false;
    }



    public final void registerNetworkCallback2() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        NetworkRequest request = builder.build();
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Rechecks the active network rather than the one passed in, so losing one network
                // while another stays active keeps the flag true.
                setConnected(checkConnectedState(NetworkInterceptor.this));
            }

            @Override
            public void onLost(Network network) {
                setConnected(checkConnectedState(NetworkInterceptor.this));
            }

            @Override
            public void onUnavailable() {
                setConnected(checkConnectedState(NetworkInterceptor.this));
            }
        };
        // Assigned before registering because a callback may fire right after registration and
        // read this field through hasInternetCapability.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerNetworkCallback(request, callback);
        // Seeds the flag immediately instead of waiting for the first callback.
        connected = hasInternetCapability();
    }
}

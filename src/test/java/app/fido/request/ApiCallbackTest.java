/*
 * Robolectric tests of how ServiceStatusChecker reports a failed service-status request to its
 * ScreenListener. The server is started once per class. Each check clears the cached API services,
 * builds a bare activity and requests the status. It then drives AppRun.runUntil for up to 10
 * seconds until onErrorState has stored an ErrorState. Each test arms the server's behaviour, a
 * sorry page or a failNext reply, before the request.
 */
package app.fido.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.auth.fido.flow.ServiceStatusChecker;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /** Posts P010101 the way the intro pager does and returns the error its listener gets. */
    private static ErrorState serviceStatusError() {
        // The offline test shows that a launcher call restores the network after its capabilities
        // were emptied.
        AppRun.launcher();
        return serviceStatusErrorAsIs();
    }

    private static ErrorState serviceStatusErrorAsIs() {
        ApiClientFactory.clearServices();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is an anonymous class, so the error leaves it through a one-element array
        // rather than a reassigned local.
        ErrorState[] received = new ErrorState[1];
        new ServiceStatusChecker(activity, new ScreenListener() {
            @Override
            public void onResponseData(ResponseHolder responseHolder) {
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                received[0] = errorState;
            }
        }).requestServiceStatus();
        assertTrue(AppRun.runUntil(() -> received[0] != null, 10000));
        return received[0];
    }

    @Test
    public void aSorryPageAndAProblemReplyReachTheListenerAsTheirErrorKinds() {
        // setSorry is turned off in finally so a failed assertion cannot leave the sorry page on
        // for later requests.
        AppRun.server().setSorry(true);
        try {
            ErrorState sorry = serviceStatusError();
            assertEquals(ErrorState.ErrorType.HTML, sorry.getErrorType());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_error), sorry.getErrorMessage());
        } finally {
            AppRun.server().setSorry(false);
        }

        // Arms one error reply for P010101 with code, message and processing continuation flag;
        // the JSON ErrorState exposes all three unchanged.
        AppRun.server().failNext("P010101", "E5001", "The service is closed.", "0");
        ErrorState problem = serviceStatusError();
        assertEquals(ErrorState.ErrorType.JSON, problem.getErrorType());
        assertEquals("E5001", problem.getErrorCode());
        assertEquals("0", problem.getProcessingContinuation());
        assertEquals("The service is closed.", problem.getErrorMessage());
    }

    @Test
    public void aDeviceWithoutInternetGetsTheConnectivityErrorWithoutARequest() {
        AppRun.launcher();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Empty capabilities make the device look offline. The failure armed next is still pending
        // at the final JSON assertion, which shows that the offline error came without any request
        // reaching the server.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        AppRun.server().failNext("P010101", "E5001", "The service is closed.", "0");

        ErrorState offline = serviceStatusErrorAsIs();
        assertEquals(ErrorState.ErrorType.INTERNET_ERROR, offline.getErrorType());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_internet_error), offline.getErrorMessage());
        // With the network back, the next request reaches the server and receives the failure
        // armed above.
        AppRun.launcher();
        assertEquals(ErrorState.ErrorType.JSON, serviceStatusErrorAsIs().getErrorType());
    }
}

package com.dorrotro.android.client.oobsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.SoftUafAuthenticator;
import com.dorrotro.android.client.appsdk.UafAuthenticator;
import com.dorrotro.android.client.oobsdk.service.PushNotificationProcessor;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import stubs.bank.BankServer;
import stubs.bank.FidoEndpoints;
import stubs.bank.OobGateway;
import stubs.gcm.PlayServices;

/** FIDO out-of-band: app links and push messages through the OOB SDK to the stand-in's gateway. */
@RunWith(RobolectricTestRunner.class)
// The device has Google Play services (stubs.gcm.PlayServices), for the push stand-in. That takes
// instrumenting GoogleApiAvailability, which gives these tests their own sandbox: no push registration
// of another test's app, cut off when that test ended, is still marked as running.
@Config(shadows = {OobTest.JobScheduling.class, PlayServices.class},
        instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class OobTest {

    /** The device's job scheduler as far as the run plays it: it keeps the work enqueued for a job service. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobScheduling extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Object[]> queue = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            queue.add(new Object[]{job, work});
            return super.enqueue(job, work);
        }

        /** Runs the kept work, each in its job service, as the system would. */
        static void run() throws Exception {
            Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            for (Object[] job : new ArrayList<>(queue)) {
                queue.remove(job);
                Class<? extends Service> type = Class.forName(((JobInfo) job[0]).getService().getClassName()).asSubclass(Service.class);
                work.invoke(Robolectric.buildService(type).create().get(), ((JobWorkItem) job[1]).getIntent());
            }
        }
    }

    /**
     * The bank stand-in with its OOB gateway. The app reaches the gateway at the URL in each link, not
     * through fidoapp.server, which this sandbox's AppRun.server() would point away from the other
     * tests' stand-in.
     */
    private static BankServer server;
    private final UafAuthenticator before = AppSDK2.authenticator;
    /** The SDK's own authenticator, which verifies no user: the OOB flow needs no screen of its own. */
    private final UafAuthenticator soft = new SoftUafAuthenticator();

    @BeforeClass
    public static void startServer() {
        server = BankServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void softAuthenticator() {
        AppSDK2.authenticator = soft;
    }

    @After
    public void restoreAuthenticator() {
        AppSDK2.authenticator = before;
    }

    private static OobGateway gateway() {
        return OobGateway.of(server);
    }

    /** Opens a VIEW intent as the device does, with the activity the manifest names for it, and runs it to its end. */
    private static void open(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        assertTrue(AppRun.runUntil(activity::isFinishing, 20000));
    }

    private static Intent link(String oobRefId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(gateway().link(oobRefId))).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** The OOB SDK's result for a QR code's text. */
    private static ResultType process(String oobData) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResultType[] result = new ResultType[1];
        OobReceiver.instance().processMessage(activity, oobData, (type, refId, operation) -> result[0] = type);
        assertTrue(AppRun.runUntil(() -> result[0] != null, 20000));
        return result[0];
    }

    @Test
    public void linksRegisterAndSignInAndAPushedRequestSignsIn() throws Exception {
        String customer = "1000000001";
        String registration = gateway().open(customer, true);
        open(link(registration));
        assertEquals("finished", gateway().state(registration));
        String signIn = gateway().open(customer, false);
        open(link(signIn));
        assertEquals("finished", gateway().state(signIn));

        // The app registered with the push service at its start; the bank's request is pushed to it.
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences gcm = app.getSharedPreferences(PushNotificationProcessor.GCM_PREF, Context.MODE_PRIVATE);
        String sender = app.getString(R.string.gcm_defaultSenderId);
        assertTrue(AppRun.runUntil(() -> gcm.getString(sender, null) != null, 20000));
        String pushed = gateway().open(customer, false);
        Bundle data = new Bundle();
        data.putString("message", gateway().qr(pushed));
        assertTrue(GoogleCloudMessaging.post(gcm.getString(sender, null), data));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduling.run();
        open(shadowOf(app).getNextStartedActivity());
        assertEquals("finished", gateway().state(pushed));
    }

    @Test
    public void theGatewaysStatusCodesEndTheRequestAsTheSdksResults() {
        String customer = "1000000002";
        assertEquals(ResultType.SERVER_ERROR, process(server.url() + "oob|a||no-such-session"));
        String cancelled = gateway().open(customer, true);
        gateway().cancel(cancelled);
        assertEquals(ResultType.CANCELED, process(gateway().qr(cancelled)));
        assertEquals(ResultType.SUCCESS, process(gateway().qr(gateway().open(customer, true))));

        // The bank drops the customer's keys while the user is at the authenticator: "4400", and the
        // server's Dereg removes the device's key.
        AppSDK2.authenticator = whileSigning(() -> FidoEndpoints.of(server).fido.deregister(customer));
        assertEquals(ResultType.SERVER_REG_NOT_FOUND, process(gateway().qr(gateway().open(customer, false))));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("uaf_soft_authenticator", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void cancellingAtTheAuthenticatorCancelsTheSession() {
        String customer = "1000000003";
        assertEquals(ResultType.SUCCESS, process(gateway().qr(gateway().open(customer, true))));
        AppSDK2.authenticator = whileSigning(() -> {
            throw new AppSDKException(ResultType.CANCELED);
        });
        String signIn = gateway().open(customer, false);
        assertEquals(ResultType.CANCELED, process(gateway().qr(signIn)));
        assertEquals("cancelled", gateway().state(signIn));
    }

    /** The SDK's authenticator, with what happens while the user is at it to sign (atSign) changed by a test. */
    private UafAuthenticator whileSigning(Runnable atSign) {
        return (UafAuthenticator) Proxy.newProxyInstance(UafAuthenticator.class.getClassLoader(),
                new Class<?>[]{UafAuthenticator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sign")) {
                        atSign.run();
                    }
                    try {
                        return method.invoke(soft, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}

package com.veldenia.smma.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorrotro.android.uaf.framework.service.SelectAuthenticatorActivity;
import com.veldenia.smma.activity.AuthActivity;
import com.veldenia.smma.activity.EnrollWizardActivity;
import com.veldenia.smma.activity.RecognizerActivity;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import app.recognition.source.CameraSource;
import app.recognition.source.DataSource;
import app.recognition.task.RetryTask;
import app.registration.ui.ConfirmTransactionFragment;
import app.registration.ui.PasscodeRegisterFragment;
import app.registration.ui.RegistrationCompleteFragment;
import app.registration.ui.TopFragment;
import app.resources.IdResources;
import app.session.RecognitionSession;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.UafRun;
import jp.pellazo.jp_bank.fidoapp.activity.AuthenticatorRunTest;
import stubs.bank.FidoEndpoints;
import stubs.keystore.AndroidKeyStoreProvider;

/**
 * The face and voice authenticators from the launcher (jobs 6, 7, 18): EnrollWizardActivity enrols the
 * face in the camera frames the run supplies (made images, one pattern per person) or the voice in the
 * microphone's audio (made tones, one envelope per speaker); AuthActivity accepts the same person and
 * refuses another.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVoiceAuthenticatorTest {

    static final String FACE_AAID = "0016#0111", VOICE_AAID = "0016#0112";

    /** Who is in front of the device: the microphone hears them from the moment a screen opens. */
    private volatile int person;
    private final AtomicInteger blocks = new AtomicInteger();
    private final String abi = Build.CPU_ABI;

    /** The device: a 64-bit ARM phone with a front camera, an Android Keystore, camera permission given. */
    @Before
    public void device() {
        AppRun.server();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        AndroidKeyStoreProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                byte[] pcm = speech(size / 2, person, blocks.getAndIncrement());
                System.arraycopy(pcm, 0, data, offset, pcm.length);
                return pcm.length;
            }
        });
    }

    /** The other tests' device, on which the library is not loaded (a process of its own). */
    @After
    public void otherDevice() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        ShadowAudioRecord.clearSource();
        TrulySecureASM.instance = null;
        app.zaldarel.SmmaLoader.initialized = false;
    }

    /**
     * Made speech, 16-bit PCM blocks: phrases of 12 blocks of a 1 kHz tone with 6 silent blocks
     * between; within a block person 0's voice swells and person 1's fades.
     */
    static byte[] speech(int samples, int person, int block) {
        byte[] pcm = new byte[samples * 2];
        if (block % 18 >= 12) {
            return pcm;
        }
        for (int i = 0; i < samples; i++) {
            double envelope = person == 0 ? (i + 1.0) / samples : 1.0 - (double) i / samples;
            short v = (short) (8000 * envelope * Math.sin(2 * Math.PI * 1000 * i / 16000.0));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    /**
     * A made face: a light and a dark half (person 0 light above, person 1 light below), with a
     * grain that changes from frame to frame as a live picture does.
     */
    static byte[] frame(int width, int height, int person, int n) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Random grain = new java.util.Random(n * 31L + person);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean light = (y < height / 2) == (person == 0);
                nv21[y * width + x] = (byte) ((light ? 210 : 100) + grain.nextInt(21) - 10);
            }
        }
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }

    static CameraSource camera(RecognizerActivity<?, ?> screen) {
        RecognitionSession<?, ?, ?, ?> session = screen.getRecognizerFragment().session;
        for (DataSource source : session == null ? java.util.List.<DataSource>of() : session.enrollments) {
            if (source instanceof CameraSource && ((CameraSource) source).cameraHolder != null) {
                return (CameraSource) source;
            }
        }
        return null;
    }

    /**
     * Who stands in front of the device for the next screen the client opens: their face is shown to
     * its camera (face), or they speak (voice), until the screen ends.
     */
    void present(Class<? extends RecognizerActivity<?, ?>> type, boolean face, int who) {
        person = who;
        RecognizerActivity<?, ?> screen = UafRun.screen(type, () -> false);
        View start = screen.findViewById(IdResources.start_btn);
        if (start != null) {
            // the wizard waits for its start button once the session is ready
            assertTrue(AppRun.runUntil(() -> screen.getRecognizerFragment().session != null
                    && screen.getRecognizerFragment().session.primaryStep instanceof RetryTask, 10000));
            start.performClick();
        }
        assertTrue("camera not opened", !face || AppRun.runUntil(() -> camera(screen) != null, 10000));
        Camera camera = face ? camera(screen).cameraHolder.camera : null;
        for (int n = 0; n < 400 && !screen.isFinishing(); n++) {
            if (camera != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, who, n));
            }
            AppRun.runUntil(() -> false, 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * From the launcher: registration offers the face and voice authenticators beside PIN and
     * fingerprint; the one in row enrols person 0 and the bank stand-in stores its AAID. A later
     * launch signs person 0 in (the stand-in verifies the assertion); another with person 1 sends
     * no sign-in and shows an error.
     */
    void enrolSignInAndRefuse(int row, String aaid) {
        boolean face = aaid.equals(FACE_AAID);
        AuthenticatorRunTest app = new AuthenticatorRunTest();
        app.registerAccount();
        SelectAuthenticatorActivity choice = UafRun.screen(SelectAuthenticatorActivity.class, () -> false);
        assertEquals(4, choice.choices.size());
        assertEquals(app.main.getString(face ? R.string.asm_name_face : R.string.asm_name_voice), choice.choices.get(row).getTitle());
        ListView list = choice.findViewById(R.id.auth_list_view);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        present(EnrollWizardActivity.class, face, 0);
        ConfirmTransactionFragment transactions = app.screen(ConfirmTransactionFragment.class);
        assertEquals(aaid, FidoEndpoints.of(AppRun.server()).fido.registrations(AuthenticatorRunTest.MORI, null).get(0).aaid);
        transactions.agreeGroup.check(R.id.btn_agree);
        transactions.nextButton.performClick();
        PasscodeRegisterFragment passcode = app.screen(PasscodeRegisterFragment.class);
        passcode.optionGroup.check(R.id.btn_non_agree);
        passcode.nextButton.performClick();
        app.screen(RegistrationCompleteFragment.class);

        app.launch();
        app.screen(TopFragment.class).biometricButton.performClick();
        present(AuthActivity.class, face, 0);
        // the stand-in took the assertion (P040201): the app hands the sign-in to the browser
        Intent[] view = new Intent[1];
        assertTrue(AppRun.runUntil(() -> (view[0] = shadowOf(app.main).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        Map<String, String> signed = AppRun.server().lastForm("P040201");

        app.launch();
        app.screen(TopFragment.class).biometricButton.performClick();
        present(AuthActivity.class, face, 1);
        // the client's answer (the session ended by its timeout) is shown; nothing was sent to sign in
        String cancelled = app.main.getString(R.string.message_fido_auth_bio_canceled);
        assertTrue(AppRun.runUntil(() -> AppRun.describe(app.main).contains(cancelled), 10000));
        assertSame(signed, AppRun.server().lastForm("P040201"));
    }

    @Test
    public void faceFromTheLauncherEnrolsThePersonAndSignsInTheSamePersonNotAnother() {
        enrolSignInAndRefuse(2, FACE_AAID);
    }

    @Test
    public void voiceTheSameWay() {
        enrolSignInAndRefuse(3, VOICE_AAID);
    }
}

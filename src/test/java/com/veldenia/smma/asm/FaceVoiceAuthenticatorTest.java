package com.veldenia.smma.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.veldenia.smma.activity.AuthActivity;
import com.veldenia.smma.activity.EnrollWizardActivity;
import com.veldenia.smma.activity.RecognizerActivity;

import java.security.PublicKey;
import java.time.Duration;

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
import app.resources.IdResources;
import app.session.RecognitionSession;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.UafRun;
import stubs.keystore.AndroidKeyStoreProvider;

/**
 * The face and voice authenticators: EnrollWizardActivity enrols the face in the camera frames the run
 * supplies (made images, one pattern per person) or the voice in the microphone's audio (made tones,
 * one envelope per speaker); AuthActivity accepts the same person and refuses another.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVoiceAuthenticatorTest {

    static final String FACE_AAID = "0016#0111", VOICE_AAID = "0016#0112";

    /** Whose voice the microphone hears (see speech). */
    static volatile int speaker;
    static final java.util.concurrent.atomic.AtomicInteger blocks = new java.util.concurrent.atomic.AtomicInteger();

    private final String abi = Build.CPU_ABI;

    @After
    public void otherDevice() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        ShadowAudioRecord.clearSource();
        // a new process on the other device loads the library again
        TrulySecureASM.instance = null;
        app.zaldarel.SmmaLoader.initialized = false;
    }

    /** The device: a 64-bit ARM phone with a front camera, an Android Keystore, camera permission given. */
    @Before
    public void device() {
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
                byte[] pcm = speech(size / 2, speaker, blocks.getAndIncrement());
                System.arraycopy(pcm, 0, data, offset, pcm.length);
                return pcm.length;
            }
        });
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

    /** Speaks as person until the client has its answer. */
    static void speak(UafRun run, RecognizerActivity<?, ?> screen, int person) {
        speaker = person;
        View start = screen.findViewById(IdResources.start_btn);
        if (start != null) {
            assertTrue(AppRun.runUntil(() -> screen.getRecognizerFragment().session != null
                    && screen.getRecognizerFragment().session.primaryStep instanceof RetryTask, 10000));
            start.performClick();
        }
        for (int n = 0; n < 300 && !run.isDone(); n++) {
            AppRun.runUntil(() -> false, 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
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

    /** Shows person to the screen's camera, as the camera would, until the client has its answer. */
    static void look(UafRun run, RecognizerActivity<?, ?> screen, int person) {
        View start = screen.findViewById(IdResources.start_btn);
        if (start != null) {
            // the wizard waits for its start button once the session is ready
            assertTrue(AppRun.runUntil(() -> screen.getRecognizerFragment().session != null
                    && screen.getRecognizerFragment().session.primaryStep instanceof RetryTask, 10000));
            start.performClick();
        }
        assertTrue("camera not opened", AppRun.runUntil(() -> camera(screen) != null, 10000));
        Camera camera = camera(screen).cameraHolder.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int n = 0; n < 400 && !run.isDone(); n++) {
            shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, person, n));
            AppRun.runUntil(() -> false, 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void faceEnrolsFromTheFramesAndSignsInTheSamePersonNotAnother() throws Exception {
        UafRun run = new UafRun();
        run.start(UafRun.request("Reg", null, FACE_AAID));
        look(run, run.next(EnrollWizardActivity.class), 0);
        AppSDK2.ResponseData response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        byte[] assertion = UafRun.assertion(response);
        assertEquals(FACE_AAID, UafRun.aaid(assertion));
        PublicKey key = UafRun.registered(assertion);

        run.start(UafRun.request("Auth", null, FACE_AAID));
        look(run, run.next(AuthActivity.class), 0);
        response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        assertTrue(UafRun.signedBy(UafRun.assertion(response), key));

        run.start(UafRun.request("Auth", null, FACE_AAID));
        look(run, run.next(AuthActivity.class), 1);
        assertNotEquals(ResultType.SUCCESS, run.result().status);
    }

    @Test
    public void voiceEnrolsFromTheSpeechAndSignsInTheSameSpeakerNotAnother() throws Exception {
        UafRun run = new UafRun();
        run.start(UafRun.request("Reg", null, VOICE_AAID));
        speak(run, run.next(EnrollWizardActivity.class), 0);
        AppSDK2.ResponseData response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        PublicKey key = UafRun.registered(UafRun.assertion(response));

        run.start(UafRun.request("Auth", null, VOICE_AAID));
        speak(run, run.next(AuthActivity.class), 0);
        response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        assertTrue(UafRun.signedBy(UafRun.assertion(response), key));

        run.start(UafRun.request("Auth", null, VOICE_AAID));
        speak(run, run.next(AuthActivity.class), 1);
        assertNotEquals(ResultType.SUCCESS, run.result().status);
    }
}

/*
 * Tests DocumentVerificationActivity started by an intent carrying liquid_document_type, with
 * native graphics and camera frames supplied by FrameFeed. start registers the eKYC host, builds
 * the activity and idles the main looper. run polls a condition while stepping the camera, and
 * every waiting assertion goes through it. The card tests share capture, which checks the document
 * type sent to the server, the first fragment, the absence of an error, a RESULT_OK finish and the
 * number of photo uploads. The teardown destroys the activity and waits for
 * RepositoryHolder.instance to clear.
 */
package asia.liquidinc.ekyc.applicant.document.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import app.document.capture.ChipFlowState;
import app.document.capture.DocumentCaptureFragment;
import app.document.capture.DocumentVerificationFragment;
import app.document.capture.ErrorCode;
import app.document.capture.FlowStep;
import app.document.capture.RepositoryHolder;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.CardPictures;
import stubs.camera.FrameFeed;
import stubs.ekyc.EkycServer;

/**
 * The document-photo activity as the eKYC SDK's own intent starts it (liquid_document_type), on a
 * host whose camera sees made pictures (stubs.camera.FrameFeed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentVerificationActivityTest {

    /**
     * Set by start and used by run and the teardown; it stays null when a test never starts the
     * activity.
     */
    private ActivityController<DocumentVerificationActivity> controller;

    /**
     * documentType travels as the intent extra: these tests use 0, 1 and 2 for cards and 4 for the
     * passport.
     */
    private Activity start(int documentType) {
        AppRun.ekycHost("renkei-doc", "applicant-doc");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentVerificationActivity.class)
                .putExtra("liquid_document_type", documentType);
        controller = Robolectric.buildActivity(DocumentVerificationActivity.class, intent).setup();
        // Idling runs the work posted during setup, so fragments exist before a test inspects
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity ends as on a device: the camera closes and the SDK drops its flow state. */
    @After
    public void finish() throws InterruptedException {
        // The frame feed is given an empty list before teardown, so the camera receives no further
        // pictures.
        FrameFeed.play(Collections.emptyList(), 1);
        if (controller != null) {
            controller.pause().stop().destroy();
            // The wait result is ignored, so teardown does not fail if the holder is still set
            // after 5000 ms.
            run(() -> RepositoryHolder.instance == null, 5000);
        }
    }

    /**
     * On each loop the camera takes a step for the current activity and the condition is checked,
     * then the loop sleeps 20 ms. It returns true as soon as the condition holds.
     */
    private boolean run(BooleanSupplier until, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            AppRun.cameraStep(controller.get());
            if (until.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline catches a condition that became true during the final
        // sleep.
        return until.getAsBoolean();
    }

    @Test
    public void cardPhotosFromTheSdkIntentAreCapturedUploadedAndTheResultReturned() throws Exception {
        // Type 0 must reach the server as idDocType "01" and produce three uploads.
        capture(0, "01", 3);
    }

    /** A residence card's guide and model classes are its own. */
    @Test
    public void residenceCardPhotosAreCapturedToo() throws Exception {
        capture(2, "03", 3);
    }

    /** A My Number card has no back: its front and diagonal are taken. */
    @Test
    public void myNumberCardPhotosAreItsFrontAndDiagonal() throws Exception {
        // Type 1 maps to "02" and produces two uploads.
        capture(1, "02", 2);
    }

    private void capture(int documentType, String idDocType, int photos) throws Exception {
        Activity activity = start(documentType);
        // The count is taken before capture, so earlier requests are excluded and the difference
        // belongs to this capture alone.
        long uploads = uploads();
        CardPictures.holdCard(activity, new File("target/test-frames"));
        // the document was started with the eKYC server as that document's photos
        assertEquals(idDocType, EkycServer.applicant("renkei-doc").idDocType);
        // Card types open DocumentVerificationFragment first, while the passport test expects
        // DocumentCaptureFragment.
        assertTrue(((DocumentVerificationActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof DocumentVerificationFragment);
        String screen = AppRun.describe(activity);
        assertTrue(screen, !screen.contains("An error occurred"));
        // auto capture: the card's sides are taken, uploaded and the result handed back
        assertTrue(AppRun.describe(activity), run(activity::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photos, uploads() - uploads);
    }

    private static long uploads() {
        // Exact string matching counts only upload requests answered with 201.
        return AppRun.ekyc.requests().stream().filter("POST /id_doc_photos/image 201"::equals).count();
    }

    @Test
    public void aFrameWithNoCardKeepsTheGuideShowing() throws Exception {
        Activity activity = start(0);
        FrameFeed.play(Arrays.asList(CardPictures.empty(new File("target/test-frames"))), 1);
        // The null check comes first because the repository holder is filled only once the flow
        // has started.
        assertTrue(run(() -> RepositoryHolder.instance != null && RepositoryHolder.instance.state.frontProgress.isShowingGuide(), 15000));
        // An always-false condition keeps the camera stepping for 2000 ms, so a later state change
        // would show in the checks below.
        run(() -> false, 2000);
        assertEquals(FlowStep.CARD_CAPTURE_FRONT, RepositoryHolder.instance.state.flowState);
        assertEquals(ChipFlowState.CARD_OFF, RepositoryHolder.instance.state.frontProgress.state);
        assertTrue(activity.findViewById(app.res.ViewIds.liquid_card_frame_image_view).isShown());
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        AppRun.server();
        // Only the next init request fails, with status 400 and code 1010; the activity is started
        // after this so its first init hits the failure.
        AppRun.ekyc.failNext("POST /id_doc_photos/init", 400, "1010", "Unknown document");
        Activity activity = start(0);
        FrameFeed.play(Arrays.asList(CardPictures.empty(new File("target/test-frames"))), 1);
        // the camera sees an empty table: the error is shown on the next frame
        assertTrue(run(() -> AppRun.describe(activity).contains("DocumentFatalDialogFragment"), 15000));
        assertTrue(AppRun.describe(activity).contains("An error occurred. Please start again from the beginning."));
        // The 400 reply is recorded in the session as SERVER_INVALID_REQUEST.
        assertEquals(ErrorCode.SERVER_INVALID_REQUEST, RepositoryHolder.instance.state.session.request);
    }

    @Test
    public void thePassportPagesAreCapturedWithTheShutterUploadedAndTheResultReturned() throws Exception {
        Activity activity = start(4);
        assertTrue(((DocumentVerificationActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof DocumentCaptureFragment);
        // holdPassport's boolean is whether the passport pages were taken; the screen description
        // explains a false.
        assertTrue(AppRun.describe(activity), CardPictures.holdPassport(activity, new File("target/test-frames")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

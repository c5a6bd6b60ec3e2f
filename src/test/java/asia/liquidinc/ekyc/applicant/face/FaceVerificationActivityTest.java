package asia.liquidinc.ekyc.applicant.face;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document.capture.CapturePhase;
import app.document.capture.CaptureStateMachine;
import app.document.capture.FaceFlowStep;
import app.document.capture.FaceToastPresenter;
import app.document.capture.FaceVerificationFragment;
import app.registration.ui.RenkeiParams;
import face.verification.result.ChipVerificationResult;
import face.verification.result.chip.ChipResultStatus;
import face.verification.ui.ToastMessage;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.FaceImages;
import jp.pellazo.jp_bank.fidoapp.activity.MainActivity;
import stubs.ekyc.EkycServer;
import stubs.camera.FrameFeed;
import stubs.ekyc.FaceEndpoints;

/** The face step's liveness and guide rules (a live face passing it runs in EkycTest, from the launcher). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceVerificationActivityTest {
    ActivityController<FaceVerificationActivity> faceController;

    /** The face screen ends as the system ends it, which drops the SDK's shared face-session state. */
    @After
    public void closeFaceScreen() {
        if (faceController != null) {
            faceController.pause().stop().destroy();
        }
    }

    /**
     * The eKYC screen (RenkeiParams, the SDK's presenter) after its chip read starts the face step;
     * a photo held up to the camera never opens its mouth and fails the facial-muscle step.
     */
    @Test
    public void aFixedPhotoFailsTheFacialMuscleStep() throws Exception {
        EkycServer.Applicant applicant = applicantAfterTheChipRead();
        faceController = AppRun.faceStep(faceIntent(applicant), FaceImages.still(Files.createTempDirectory("faces").toFile()));
        assertTrue(AppRun.describe(faceController.get()).contains("Time is up"));
        Map<String, byte[]> photos = FaceEndpoints.PHOTOS_BY_APPLICANT.get(applicant.id);
        assertTrue(photos.containsKey("base"));
        assertFalse(photos.containsKey("muscleA"));
    }

    /**
     * The guide toasts' rule: a toast leaves only its own phase's guide step. The face-front toast,
     * shown again just before its step ended, may still show when the facial-muscle guide begins;
     * its end leaves that guide to the muscle toast, which asks for the smile.
     */
    @Test
    public void aToastLeavesOnlyItsOwnPhasesGuideStep() throws Exception {
        Intent intent = faceIntent(applicantAfterTheChipRead());
        AppRun.frontCamera();
        FrameFeed.play(List.of(), 1);
        faceController = Robolectric.buildActivity(FaceVerificationActivity.class, intent).setup();
        FaceVerificationActivity activity = faceController.get();
        FaceVerificationFragment face = (FaceVerificationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // the eKYC server answered the start (its init), which asks for the first step
        assertTrue(AppRun.runUntil(() -> face.presenter.components.eventHandler.analytics.state.nextRequested, 10000));
        CaptureStateMachine state = face.presenter.components.eventHandler.analytics.state;
        state.phase = CapturePhase.FACE_MUSCLE;
        state.muscleStep = FaceFlowStep.SHOW_TOAST;
        state.nextRequested = false;
        new FaceToastPresenter(face, ToastMessage.FACE_FRONT).show(activity);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(state.nextRequested);
        new FaceToastPresenter(face, ToastMessage.MUSCLE).show(activity);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(state.nextRequested);
    }

    private static EkycServer.Applicant applicantAfterTheChipRead() {
        String apiKey = UUID.randomUUID().toString();
        AppRun.ekycHost(apiKey, UUID.randomUUID().toString());
        EkycServer.Applicant applicant = EkycServer.applicant(apiKey);
        // what the chip read left with the eKYC server (the chip step reads the card itself)
        applicant.identity = Map.of("name", "TEST");
        applicant.document = "my_number_card";
        return applicant;
    }

    /** The intent the eKYC screen (RenkeiParams, the SDK's presenter) starts the face step with after its chip read. */
    private static Intent faceIntent(EkycServer.Applicant applicant) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RenkeiParams screen = RenkeiParams.newInstance(applicant.apiKey, applicant.id);
        main.showFragment(screen, false);
        shadowOf(main.getMainLooper()).idle();
        screen.binding.selfConfirmType1.root.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("ChipVerificationActivity"));
        screen.onSelected(new ChipVerificationResult(ChipResultStatus.SUCCESS, "SE00000", null, null, null));
        return shadowOf(main).getNextStartedActivity();
    }
}

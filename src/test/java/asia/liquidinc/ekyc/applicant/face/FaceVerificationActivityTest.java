package asia.liquidinc.ekyc.applicant.face;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.registration.ui.RenkeiParams;
import face.verification.result.ChipVerificationResult;
import face.verification.result.chip.ChipResultStatus;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.FaceImages;
import jp.pellazo.jp_bank.fidoapp.activity.MainActivity;
import stubs.ekyc.EkycServer;
import stubs.ekyc.FaceEndpoints;

/** The face step's liveness rule (a live face passing it runs in EkycTest, from the launcher). */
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
        String apiKey = UUID.randomUUID().toString();
        AppRun.ekycHost(apiKey, UUID.randomUUID().toString());
        EkycServer.Applicant applicant = EkycServer.applicant(apiKey);
        // what the chip read left with the eKYC server (the chip step reads the card itself)
        applicant.identity = Map.of("name", "TEST");
        applicant.document = "my_number_card";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RenkeiParams screen = RenkeiParams.newInstance(applicant.apiKey, applicant.id);
        main.showFragment(screen, false);
        shadowOf(main.getMainLooper()).idle();
        screen.binding.selfConfirmType1.root.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("ChipVerificationActivity"));
        screen.onSelected(new ChipVerificationResult(ChipResultStatus.SUCCESS, "SE00000", null, null, null));
        Intent faceIntent = shadowOf(main).getNextStartedActivity();

        faceController = AppRun.faceStep(faceIntent, FaceImages.still(Files.createTempDirectory("faces").toFile()));
        assertTrue(AppRun.describe(faceController.get()).contains("Time is up"));
        Map<String, byte[]> photos = FaceEndpoints.PHOTOS_BY_APPLICANT.get(applicant.id);
        assertTrue(photos.containsKey("base"));
        assertFalse(photos.containsKey("muscleA"));
    }
}

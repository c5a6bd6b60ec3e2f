package asia.liquidinc.ekyc.applicant.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import app.registration.ui.RenkeiParams;
import face.verification.result.ChipVerificationResult;
import face.verification.result.chip.ChipResultStatus;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.FaceImages;
import jp.pellazo.jp_bank.fidoapp.activity.MainActivity;
import stubs.camera.FrameFeed;
import stubs.ekyc.EkycServer;
import stubs.ekyc.FaceEndpoints;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FaceVerificationActivityTest {
    MainActivity main;
    Activity face;
    ActivityController<FaceVerificationActivity> faceController;
    Intent faceIntent;
    EkycServer.Applicant applicant;

    /**
     * The eKYC screen (RenkeiParams, the SDK's presenter) after its chip read starts the face step;
     * the front camera shows the made user, who reads the screen: asked to open the mouth, the next
     * picture; in the flash step, the last one.
     */
    private void faceStep(List<File> pictures) throws Exception {
        String apiKey = UUID.randomUUID().toString();
        AppRun.ekycHost(apiKey, UUID.randomUUID().toString());
        applicant = EkycServer.applicant(apiKey);
        // what the chip read left with the eKYC server (the chip step reads the card itself)
        applicant.identity = Map.of("name", "TEST");
        applicant.document = "my_number_card";
        CameraCharacteristics camera = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class).getCameraCharacteristics("0");
        ((ShadowCameraCharacteristics) Shadow.extract(camera)).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RenkeiParams screen = RenkeiParams.newInstance(applicant.apiKey, applicant.id);
        main.showFragment(screen, false);
        shadowOf(main.getMainLooper()).idle();
        screen.binding.selfConfirmType1.root.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("ChipVerificationActivity"));
        screen.onSelected(new ChipVerificationResult(ChipResultStatus.SUCCESS, "SE00000", null, null, null));
        faceIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceVerificationActivity.class.getName(), faceIntent.getComponent().getClassName());

        FrameFeed.play(pictures.subList(0, 1), 1);
        faceController = Robolectric.buildActivity(FaceVerificationActivity.class, faceIntent).setup();
        face = faceController.get();
        int shown = 0;
        boolean prompted = false;
        for (int i = 0; i < 120 && !face.isFinishing(); i++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppRun.runUntil(face::isFinishing, 100);
            String screenText = AppRun.describe(face);
            prompted |= screenText.contains("Smile at the camera.");
            if (shown == 0 && pictures.size() > 1 && prompted && !screenText.contains("Smile at the camera.")) {
                FrameFeed.play(pictures.subList(++shown, shown + 1), 1);
            } else if (shown == 1 && screenText.contains("Keep still while the screen flashes.")) {
                FrameFeed.play(pictures.subList(++shown, shown + 1), 1);
            }
            if (screenText.contains("Time is up")) {
                break;
            }
        }
    }

    /** The face screen ends as the system ends it, which drops the SDK's shared face-session state. */
    @After
    public void closeFaceScreen() {
        if (faceController != null) {
            faceController.pause();
        }
    }

    @Test
    public void aLiveFaceIsUploadedAndItsResultReachesThePresenter() throws Exception {
        faceStep(FaceImages.live(Files.createTempDirectory("faces").toFile()));
        assertTrue(face.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        assertEquals(5, FaceEndpoints.PHOTOS_BY_APPLICANT.get(applicant.id).size());
        // MainActivity hands the result to the presenter, which goes on to confirm the applicant
        shadowOf(main).receiveResult(faceIntent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        assertTrue(AppRun.runUntil(() -> applicant.confirmed, 10000));
    }

    @Test
    public void aFixedPhotoFailsTheFacialMuscleStep() throws Exception {
        faceStep(FaceImages.still(Files.createTempDirectory("faces").toFile()));
        assertTrue(AppRun.describe(face).contains("Time is up"));
        Map<String, byte[]> photos = FaceEndpoints.PHOTOS_BY_APPLICANT.get(applicant.id);
        assertTrue(photos.containsKey("base"));
        assertFalse(photos.containsKey("muscleA"));
    }
}

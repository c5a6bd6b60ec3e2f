/*
 * Drives the JPKI signing screen of ChipIdentificationActivity under Robolectric, starting it with
 * SdkStart.intent("jpki") and reaching its views through ViewIds. The first test walks past the
 * reading guide and signs with a refused PIN. It reads the retry count from the restart dialog and
 * confirms OK, then signs again and expects RESULT_OK and a recorded verification. The second test
 * feeds a table of typed PINs and checks the error text, the next button and the stored value.
 * restartDialog advances the main looper until the restart dialog exists.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chip.MyNumberGuideStep;
import app.document.capture.ChipRestartDialogFragment;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberInputDataView;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.SdkStart;
import stubs.ekyc.JpkiEndpoints;
import stubs.nfc.Cards;
import stubs.nfc.SmartCard;

@RunWith(RobolectricTestRunner.class)
public class ChipIdentificationActivityTest {

    /**
     * The SDK's JPKI screen signs with the My Number card: a wrong signing PIN is refused by the card
     * and the screen says how many tries are left; with the right PIN the card signs, the eKYC
     * stand-in verifies the signature with the card's certificate and the screen ends with OK.
     */
    @Test
    public void theCardSignsAfterAWrongSigningPinAndTheStandInVerifiesIt() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // straight away.
        ChipIdentificationActivity activity = Robolectric.buildActivity(ChipIdentificationActivity.class, SdkStart.intent("jpki")).setup().get();
        ChipMyNumberCardView view = activity.findViewById(ViewIds.liquid_chip_my_number_card_view);
        SmartCard card = Cards.card("my_number_card");

        // The flow is placed on the reading-guide step first; the next click then leaves that
        // guide for the PIN input.
        SdkStart.jpkiStep(activity, MyNumberGuideStep.CHIP_READING_GUIDELINE);
        view.nextButton.layoutView.performClick();
        SdkStart.signJpki(activity, card, "kato1977");
        Dialog dialog = restartDialog(activity);
        String message = ((TextView) dialog.findViewById(ViewIds.liquid_two_button_dialog_message_view)).getText().toString();
        assertTrue(message, message.contains("Attempts left: 4"));
        // Verifications are keyed by the applicant's apiKey, so a refused PIN must leave no entry.
        assertFalse(JpkiEndpoints.VERIFIED.containsKey(SdkStart.applicant.apiKey));
        dialog.findViewById(ViewIds.liquid_two_button_dialog_ok_button).performClick();
        // back at the PIN input
        SdkStart.signJpki(activity, card, "KATO1978");
        // finished waits up to 20000 ms; the screen description is the failure message.
        assertTrue(AppRun.describe(activity), SdkStart.finished(activity, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // optInt gives 0 when the field is missing, so an absent status fails just as a wrong one
        // does.
        assertEquals(1, JpkiEndpoints.VERIFIED.get(SdkStart.applicant.apiKey).optInt("verificationStatus"));
        assertEquals("Kenji Kato", SdkStart.applicant.identity.get("name"));
        assertTrue(AppRun.ekyc.requests().toString(), AppRun.ekyc.requests().contains("GET /jpki/verification 200"));
    }

    /** The signing PIN: 6 to 16 characters with a capital letter and a digit; typed letters become capitals. */
    @Test
    public void theSigningPinRule() {
        ChipIdentificationActivity activity = Robolectric.buildActivity(ChipIdentificationActivity.class, SdkStart.intent("jpki")).setup().get();
        ChipMyNumberCardView view = activity.findViewById(ViewIds.liquid_chip_my_number_card_view);
        ChipMyNumberInputDataView input = view.inputDataView;
        // Each row is {typed text, expected error fragment or null for valid, expected stored
        // value or empty to skip}. For example "abcdefgh1234567890" has 18 characters and is
        // expected to be stored as "ABCDEFGH12345678": cut to 16 and upper-cased.
        String[][] cases = {{"ab12", "Enter 6 to 16 characters.", ""}, {"abcdefgh", "Include at least one number.", ""},
                {"12345678", "Include at least one capital letter.", ""}, {"kato1978", null, "KATO1978"},
                {"abcdefgh1234567890", null, "ABCDEFGH12345678"}};
        for (String[] c : cases) {
            input.pinInputField.setText(c[0]);
            // Error text counts only while the view is visible, so stale text in a hidden message
            // is ignored.
            String shown = input.pinErrorMessage.getVisibility() == View.VISIBLE ? input.pinErrorMessage.getText().toString() : null;
            // A valid row needs no error and an enabled button. For an invalid row, either a shown
            // error or a disabled button satisfies this line, and the next check then requires the
            // error.
            assertEquals(c[0], c[1] == null, shown == null && view.nextButton.isEnabled());
            if (c[1] != null) {
                assertTrue(c[0] + ": " + shown, shown != null && shown.contains(c[1]));
            }
            if (!c[2].isEmpty()) {
                assertEquals(c[2], input.getInputData());
            }
        }
    }

    /**
     * Each poll advances the main looper by 100 ms and looks for a ChipRestartDialogFragment whose
     * dialog has been created. It asserts with the screen description if none appears within 20000
     * ms.
     */
    static Dialog restartDialog(ChipIdentificationActivity activity) {
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ChipRestartDialogFragment && ((ChipRestartDialogFragment) f).getDialog() != null) {
                    return true;
                }
            }
            return false;
        }, 20000));
        // After the poll succeeds, this returns the dialog of the first restart fragment in the
        // manager's list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChipRestartDialogFragment) {
                return ((ChipRestartDialogFragment) f).getDialog();
            }
        }
        return null;
    }
}

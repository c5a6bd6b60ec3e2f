/*
 * Drives the SDK's terms-of-use activity under Robolectric against a local eKYC server. Each test
 * launches the activity from an SDK intent, finds the terms fragment in its container, shows the
 * terms page in the web view and presses agree. The first test checks that agree stays disabled
 * until the page is shown, and that a successful agreement finishes the activity with RESULT_OK
 * and stores a record for the applicant. The second makes the server fail the agreement once and
 * retries it from the restart dialog.
 */
package asia.liquidinc.ekyc.applicant.termsofuse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.termsofuse.ui.RestartDialogFragment;
import app.termsofuse.ui.TermsOfUseFragment;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.SdkStart;
import stubs.ekyc.EkycServer;
import stubs.ekyc.TermsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseActivityTest {

    /** The SDK's terms screen shows the stand-in's terms; agreeing after reading them is recorded and ends the screen with OK. */
    @Test
    public void theStandInsTermsAreShownAndTheAgreementIsRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(TermsOfUseActivity.class, SdkStart.intent("termsOfUse")).setup().get();
        EkycServer.Applicant applicant = SdkStart.applicant;
        // The fragment sits in the container with id liquid_container; the cast fails if a
        // fragment of another type is there.
        TermsOfUseFragment fragment = (TermsOfUseFragment) ((TermsOfUseActivity) activity).getSupportFragmentManager()
                .findFragmentById(app.res.R.id.liquid_container);
        assertTrue(AppRun.runUntil(() -> fragment.contentView.messageView.getText().toString().contains("eKYC Terms of Use"), 10000));
        // The agree button starts disabled and is enabled only after showPage has rendered the
        // terms in the web view.
        assertFalse(fragment.contentView.agreeButton.button.isEnabled());

        String page = SdkStart.showPage(fragment.contentView.webView);
        assertTrue(page, page.contains("used only to confirm your identity"));
        assertTrue(fragment.contentView.agreeButton.button.isEnabled());
        assertTrue("the progress ends when the page is shown", AppRun.runUntil(() -> !fragment.progressDialog.isAdded(), 5000));
        fragment.contentView.agreeButton.button.performClick();

        assertTrue(AppRun.runUntil(activity::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server keeps the agreement under the applicant's id; the stored array must equal {3,
        // 2} element by element, and a missing entry gives null and fails the check.
        assertArrayEquals(new int[] {3, 2}, TermsEndpoints.AGREED.get(applicant.id));
    }

    /** An agreement the server doesn't take shows the restart dialog; retrying sends it again. */
    @Test
    public void aFailedAgreementIsSentAgainFromTheRestartDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(TermsOfUseActivity.class, SdkStart.intent("termsOfUse")).setup().get();
        TermsOfUseFragment fragment = (TermsOfUseFragment) ((TermsOfUseActivity) activity).getSupportFragmentManager()
                .findFragmentById(app.res.R.id.liquid_container);
        // Waits until the fragment has asked the web view to load a URL, so that showPage runs
        // only after loading has started.
        assertTrue(AppRun.runUntil(() -> shadowOf(fragment.contentView.webView).getLastLoadedUrl() != null, 10000));
        SdkStart.showPage(fragment.contentView.webView);
        // Only the next agree request fails, with HTTP 503, so the retry from the dialog reaches
        // the server normally.
        AppRun.ekyc.failNext("PUT /applicant_agreements/agree", 503, "9999", "Busy");
        fragment.contentView.agreeButton.button.performClick();

        String tag = "termsofuse.ui.TermsOfUseRestartDialogFragment";
        assertTrue(AppRun.runUntil(() -> {
            // Each poll advances the main looper by 100 ms so that the posted dialog transaction
            // is carried out before the tag lookup.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((TermsOfUseActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null;
        }, 10000));
        // The failed request stored no agreement.
        assertFalse(TermsEndpoints.AGREED.containsKey(SdkStart.applicant.id));
        RestartDialogFragment dialog = (RestartDialogFragment) ((TermsOfUseActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Pressing the dialog's OK button sends the agreement again.
        dialog.getDialog().findViewById(app.res.ViewIds.liquid_two_button_dialog_ok_button).performClick();
        assertTrue(AppRun.runUntil(activity::isFinishing, 10000));
        assertTrue(TermsEndpoints.AGREED.containsKey(SdkStart.applicant.id));
    }
}

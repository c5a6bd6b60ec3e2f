package jp.pellazo.jp_bank.fidoapp;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import app.chip.MyNumberGuideStep;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity;
import face.verification.model.Scores;

import stubs.ekyc.EkycServer;
import stubs.nfc.IsoDepCard;
import stubs.nfc.SmartCard;

/**
 * Starts an eKYC SDK screen that nothing in the app starts, as the SDK's caller does: an applicant
 * registered with the eKYC stand-in and its API info handed to the SDK (AppRun.ekycHost), then the
 * SDK's activity with its extras.
 * Also the host's web view: loads the page a WebView was asked for and reports it finished.
 */
public final class SdkStart {

    /** The applicant of the last start. */
    public static EkycServer.Applicant applicant;

    private SdkStart() {
    }

    /** A new applicant of the eKYC stand-in, handed to the SDK (AppRun.ekycHost). */
    public static EkycServer.Applicant newApplicant() {
        String apiKey = UUID.randomUUID().toString();
        AppRun.ekycHost(apiKey, UUID.randomUUID().toString());
        applicant = EkycServer.applicant(apiKey);
        return applicant;
    }

    /** The intent that starts the SDK screen named by -Dstart.sdk (termsOfUse, jpki). */
    public static Intent intent(String screen) {
        newApplicant();
        if (screen.equals("termsOfUse")) {
            return new Intent(RuntimeEnvironment.getApplication(), TermsOfUseActivity.class)
                    .putExtra("terms_of_use_settings", new Scores());
        }
        if (screen.equals("jpki")) {
            return new Intent(RuntimeEnvironment.getApplication(), ChipIdentificationActivity.class);
        }
        throw new IllegalArgumentException("No SDK screen " + screen);
    }

    /**
     * The JPKI screen's user, at its signing-PIN input: types the PIN, goes through the explanations
     * and holds the card to the phone (the system hands the activity the card's tag).
     */
    public static void signJpki(ChipIdentificationActivity activity, SmartCard card, String pin) {
        ChipMyNumberCardView view = activity.findViewById(ViewIds.liquid_chip_my_number_card_view);
        jpkiStep(activity, MyNumberGuideStep.CHIP_PIN_INPUT);
        view.inputDataView.pinInputField.setText(pin);
        view.nextButton.layoutView.performClick();
        jpkiStep(activity, MyNumberGuideStep.CHIP_READING_EXPLANATION_FIRST);
        view.nextButton.layoutView.performClick();
        jpkiStep(activity, MyNumberGuideStep.CHIP_READING_EXPLANATION_SECOND);
        activity.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, IsoDepCard.tag(card)));
    }

    /** Waits until the JPKI screen shows the step with its next button enabled. */
    public static void jpkiStep(Activity activity, MyNumberGuideStep step) {
        ChipMyNumberCardView view = activity.findViewById(ViewIds.liquid_chip_my_number_card_view);
        if (!AppRun.runUntil(() -> view.step == step && view.nextButton.isEnabled(), 10000)) {
            throw new IllegalStateException("not at " + step + "\n" + AppRun.describe(activity));
        }
    }

    /** Lets the device's time run on (the flow asks for the verification 3 s after signing) until the screen ends. */
    public static boolean finished(Activity activity, long timeoutMillis) {
        return AppRun.runUntil(() -> {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        }, timeoutMillis);
    }

    /** Shows the pages of the screen's web views, as the system's web view would. */
    public static void showPages(View view) throws IOException {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("web view shows " + url + ": " + showPage((WebView) view).replaceAll("<[^>]+>", " ").trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Loads the page the web view was last asked for, as the system's web view would; returns its HTML. */
    public static String showPage(WebView view) throws IOException {
        String url = shadowOf(view).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return html;
    }
}

package jp.pellazo.jp_bank.fidoapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity;
import face.verification.model.Scores;

import stubs.ekyc.EkycServer;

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

    /** The intent that starts the SDK screen named by -Dstart.sdk (termsOfUse). */
    public static Intent intent(String screen) {
        newApplicant();
        if (screen.equals("termsOfUse")) {
            return new Intent(RuntimeEnvironment.getApplication(), TermsOfUseActivity.class)
                    .putExtra("terms_of_use_settings", new Scores());
        }
        throw new IllegalArgumentException("No SDK screen " + screen);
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

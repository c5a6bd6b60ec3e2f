/*
 * Sends requests whose policy names two AAIDs, so the client either shows its authenticator
 * chooser or checks each candidate. One test lists PIN and fingerprint, picks the first row and
 * then cancels, once at the PIN screen and once at the chooser. The other starts with the Samsung
 * Pass check, which finishes at once, and expects the fingerprint authenticator to register
 * instead.
 */
package com.dorrotro.android.uaf.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricPrompt;
import android.widget.ListView;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.asm.authui.pin.PINActivity;
import com.dorrotro.android.client.asm.spass2.MyAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.spass2.SamsungSSActivity;
import com.dorrotro.android.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.UafRun;

/** The FIDO client asks the user to pick when the server's policy takes more than one authenticator. */
@RunWith(RobolectricTestRunner.class)
public class SelectAuthenticatorTest {

    @Test
    public void registrationOffersTheAppsAuthenticatorsAndRunsThePickedOne() throws Exception {
        UafRun run = new UafRun();
        run.start(UafRun.request("Reg", null, "4e4e#4015", "4e4e#4014"));
        SelectAuthenticatorActivity choice = run.next(SelectAuthenticatorActivity.class);
        // Here the list holds two rows, PIN then fingerprint, the same order as the AAIDs passed
        // to request.
        assertEquals(2, choice.choices.size());
        assertEquals(choice.getString(R.string.nnl_asm_pin_title), choice.choices.get(0).getTitle());
        assertEquals(choice.getString(R.string.nnl_asm_native_fps_title), choice.choices.get(1).getTitle());

        ListView list = choice.findViewById(R.id.auth_list_view);
        // Clicking row 0 picks PIN; the adapter's view for that row is passed as the clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        run.next(PINActivity.class).onBackPressed();
        assertEquals(ResultType.CANCELED, run.result().status);

        run.start(UafRun.request("Reg", null, "4e4e#4015", "4e4e#4014"));
        run.next(SelectAuthenticatorActivity.class).findViewById(R.id.cancel_button).performClick();
        assertEquals(ResultType.CANCELED, run.result().status);
    }

    @Test
    public void samsungPassReportsUnsupportedAndTheFingerprintAuthenticatorTakesItsPlace() throws Exception {
        // Resets the static initialized flag, which would otherwise carry over from earlier tests
        // in the same process.
        MyAuthenticatorDescriptor.initialized = false;
        UafRun run = new UafRun();
        run.start(UafRun.request("Reg", null, "4e4e#4011", "4e4e#4014"));
        SamsungSSActivity check = run.next(SamsungSSActivity.class);
        // The Samsung Pass screen has already finished when the run reaches it, and the
        // fingerprint prompt follows.
        assertTrue(check.isFinishing());
        assertTrue(AppRun.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 10000));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppSDK2.ResponseData response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        assertEquals("4e4e#4014", UafRun.aaid(UafRun.assertion(response)));
        assertEquals(false, MyAuthenticatorDescriptor.spassReady);
    }
}

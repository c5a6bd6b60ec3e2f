/*
 * Runs one registration and two sign-ins through the FIDO client with the fingerprint AAID,
 * answering Robolectric's biometric prompt each time. A match registers and then signs with the
 * registered key, while a failed match leaves the request open until a lockout error ends it.
 */
package com.dorrotro.android.client.asm.authui.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricPrompt;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;

import java.security.PublicKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.UafRun;

/** The fingerprint authenticator: the sensor (Robolectric's BiometricPrompt) matches or does not. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthenticatorTest {

    static final String FP_AAID = "4e4e#4014";

    /**
     * Polls up to 10 seconds for the client to show a biometric prompt; each request opens a new
     * one, so it is called before every answer.
     */
    static void prompt() {
        assertTrue("no fingerprint prompt", AppRun.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 10000));
    }

    @Test
    public void matchingFingerRegistersAndSignsInOtherFingerIsRefused() throws Exception {
        UafRun run = new UafRun();
        run.start(UafRun.request("Reg", null, FP_AAID));
        prompt();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppSDK2.ResponseData response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        // The public key taken from the registration assertion is what the later sign-in signature
        // is checked against.
        PublicKey key = UafRun.registered(UafRun.assertion(response));

        run.start(UafRun.request("Auth", null, FP_AAID));
        prompt();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        assertTrue(UafRun.signedBy(UafRun.assertion(response), key));

        run.start(UafRun.request("Auth", null, FP_AAID));
        prompt();
        ShadowBiometricPrompt.failCurrentSessionOnce();
        // Lets 300 ms of work run with a condition that never holds, giving the client time to
        // react to the failed match.
        AppRun.runUntil(() -> false, 300);
        assertFalse("a finger that does not match signs nothing", run.isDone());
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts");
        assertEquals(ResultType.USER_LOCKOUT, run.result().status);
    }
}

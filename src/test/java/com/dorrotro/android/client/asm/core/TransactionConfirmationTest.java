/*
 * Registers a PIN, then sends a sign-in that carries transaction text. The client shows the text
 * on a confirmation screen, and only after confirm does the PIN screen appear; the signed
 * assertion must hold the SHA-256 hash of the text's UTF-8 bytes. Backing out of the confirmation
 * instead cancels the request.
 */
package com.dorrotro.android.client.asm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.asm.authui.pin.PINActivity;
import com.dorrotro.android.resources.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PublicKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.pellazo.jp_bank.fidoapp.UafRun;

/** A transaction is shown for confirmation before the user verifies; the assertion carries its hash. */
@RunWith(RobolectricTestRunner.class)
public class TransactionConfirmationTest {

    static final String PIN_AAID = "4e4e#4015";
    static final String TEXT = "Transfer 12,000 yen to account 1234567";

    @Test
    public void confirmedTransactionIsSignedAndCancelledOneAborts() throws Exception {
        UafRun run = new UafRun();
        // Registration reuses the PIN test's helper, which also checks the create and retype
        // steps.
        PublicKey key = com.dorrotro.android.client.asm.authui.pin.PINAuthenticatorTest.register(run, "2580");

        run.start(UafRun.request("Auth", TEXT, PIN_AAID));
        TransactionActivity confirm = run.next(TransactionActivity.class);
        assertEquals(TEXT, ((TextView) confirm.findViewById(R.id.transaction_text)).getText().toString());
        confirm.findViewById(R.id.id_confirm_btn).performClick();
        PINActivity pin = run.next(PINActivity.class);
        com.dorrotro.android.client.asm.authui.pin.PINAuthenticatorTest.type(pin, "2580");
        AppSDK2.ResponseData response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        byte[] assertion = UafRun.assertion(response);
        assertTrue(UafRun.signedBy(assertion, key));
        // The expected value is computed here from TEXT, so the check holds only if the client
        // hashed the text as UTF-8 with SHA-256.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(TEXT.getBytes(StandardCharsets.UTF_8)),
                UafRun.tcHash(assertion));

        run.start(UafRun.request("Auth", TEXT, PIN_AAID));
        // Backing out on the confirmation screen returns CANCELED without a PIN screen opening.
        run.next(TransactionActivity.class).onBackPressed();
        assertEquals(ResultType.CANCELED, run.result().status);
    }
}

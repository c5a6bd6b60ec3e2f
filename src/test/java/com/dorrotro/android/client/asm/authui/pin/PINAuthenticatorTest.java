/*
 * Tests the PIN authenticator through the FIDO client by clicking the PIN screen's keypad buttons
 * directly. register creates and confirms a PIN and returns the registered key, and other tests
 * reuse it along with type. The tests then check sign-in, a mismatched confirmation, and the
 * lockout after wrong PINs that leaves the authenticator's keys gone.
 */
package com.dorrotro.android.client.asm.authui.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;

import java.security.PublicKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.pin.resources.ResourceIds;
import app.pin.ui.NumericKeypad;
import jp.pellazo.jp_bank.fidoapp.UafRun;

/** The PIN authenticator as the FIDO client runs it: PIN created and confirmed, sign-in, wrong PINs. */
@RunWith(RobolectricTestRunner.class)
public class PINAuthenticatorTest {

    static final String PIN_AAID = "4e4e#4015";

    /**
     * Each character indexes NumericKeypad.buttonIds by its distance from '0', so "2580" clicks
     * the buttons at 2, 5, 8 and 0; the PIN must hold only the digits 0 to 9.
     */
    public static void type(PINActivity screen, String pin) {
        for (char digit : pin.toCharArray()) {
            screen.findViewById(NumericKeypad.buttonIds[digit - '0']).performClick();
        }
    }

    /**
     * Submits the entry with the button at index 11 of the same array; the create and retype steps
     * wait for it.
     */
    static void ok(PINActivity screen) {
        screen.findViewById(NumericKeypad.buttonIds[11]).performClick();
    }

    /** Registers with the PIN authenticator, creating PIN pin, and gives the registered key. */
    public static PublicKey register(UafRun run, String pin) throws Exception {
        run.start(UafRun.request("Reg", null, PIN_AAID));
        PINActivity screen = run.next(PINActivity.class);
        assertEquals(screen.getString(ResourceIds.nnl_asm_pin_create_pin), title(screen));
        type(screen, pin);
        ok(screen);
        assertEquals(screen.getString(ResourceIds.nnl_asm_pin_retype_pin), title(screen));
        type(screen, pin);
        ok(screen);
        AppSDK2.ResponseData response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        byte[] assertion = UafRun.assertion(response);
        // The assertion must name the PIN AAID before its key is taken out.
        assertEquals(PIN_AAID, UafRun.aaid(assertion));
        return UafRun.registered(assertion);
    }

    static String title(PINActivity screen) {
        return ((TextView) screen.findViewById(app.pin.resources.ApduTags.title)).getText().toString();
    }

    @Test
    public void pinIsCreatedConfirmedAndSignsIn() throws Exception {
        UafRun run = new UafRun();
        PublicKey key = register(run, "2580");

        run.start(UafRun.request("Auth", null, PIN_AAID));
        PINActivity screen = run.next(PINActivity.class);
        assertEquals(screen.getString(ResourceIds.nnl_asm_pin_enter), title(screen));
        // On sign-in no OK press follows: the typed digits alone complete the request.
        type(screen, "2580");
        AppSDK2.ResponseData response = run.result();
        assertEquals(ResultType.SUCCESS, response.status);
        assertTrue(UafRun.signedBy(UafRun.assertion(response), key));
    }

    @Test
    public void mismatchedConfirmationStartsTheCreationAgain() throws Exception {
        UafRun run = new UafRun();
        run.start(UafRun.request("Reg", null, PIN_AAID));
        PINActivity screen = run.next(PINActivity.class);
        type(screen, "2580");
        ok(screen);
        type(screen, "2581");
        ok(screen);
        // After a mismatch the screen returns to the create step instead of finishing, and a toast
        // says the PINs differ; backing out then cancels the request.
        assertEquals(screen.getString(ResourceIds.nnl_asm_pin_create_pin), title(screen));
        assertEquals(screen.getString(ResourceIds.nnl_asm_pin_pins_dont_match), ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertEquals(ResultType.CANCELED, run.result().status);
    }

    @Test
    public void wrongPinIsRefusedAndFiveEraseThePin() throws Exception {
        UafRun run = new UafRun();
        register(run, "2580");

        run.start(UafRun.request("Auth", null, PIN_AAID));
        PINActivity screen = run.next(PINActivity.class);
        type(screen, "1397");
        // A wrong PIN keeps the screen open for another try and shows the invalid-PIN toast.
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(ResourceIds.nnl_asm_pin_msg_invalid_pin), ShadowToast.getTextOfLatestToast());
        // a right PIN clears the count of wrong ones
        type(screen, "2580");
        assertEquals(ResultType.SUCCESS, run.result().status);

        run.start(UafRun.request("Auth", null, PIN_AAID));
        screen = run.next(PINActivity.class);
        for (int i = 1; i <= 4; i++) {
            type(screen, "1397");
            assertFalse("attempt " + i, screen.isFinishing());
            // failedCount counts wrong entries on this screen: after i wrong PINs it is i, and the
            // screen stays open for the first four.
            assertEquals(i, screen.failedCount);
        }
        type(screen, "1397");
        // The fifth wrong PIN ends the request with KEY_DISAPPEARED_PERMANENTLY.
        assertEquals(ResultType.KEY_DISAPPEARED_PERMANENTLY, run.result().status);

        // the PIN and the keys it guarded are gone
        run.start(UafRun.request("Auth", null, PIN_AAID));
        // No PIN screen is awaited here: the request fails at once with the same result.
        assertEquals(ResultType.KEY_DISAPPEARED_PERMANENTLY, run.result().status);
    }
}

/*
 * Builds the PIN entry screen on an activity and turns keypad clicks into edits of one EditText.
 * The constructor sets the layout, the title and, when a new PIN is chosen, the rule texts from
 * PinConfig, then wires a TextWatcher and the keypad. Each digit or backspace replaces the whole
 * text, which fires the watcher. Either the watcher or the OK key then hands the PIN to
 * PinListener.onPinSubmitted. restoreState puts back the text that saveState stored, and clearPin
 * empties it.
 */
package app.pin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrotro.android.client.asm.pinmanagement.PinDatabase;

import app.pin.resources.ApduTags;
import app.pin.resources.Layouts;
import app.pin.resources.ResourceIds;

public class PinEntryView implements View.OnClickListener {

    public final PinListener listener;
    public final PinDatabase.PinConfig pinConfig;
    public final EditText pinText;
    public final Button confirmButton;

    /**
     * Replaces the activity's content view first, so every later findViewById depends on that
     * layout.
     */
    public PinEntryView(final Activity a, PinListener listener, PinMode mode, int orientation, PinDatabase.PinConfig pinConfig, String userName) {

        // The orientation comes from the caller and is not read here, so the layout follows
        // whatever value is passed.
        a.setContentView((orientation == Configuration.ORIENTATION_LANDSCAPE) ? Layouts.nnl_asm_pin_ui_landscape : Layouts.nnl_asm_pin_ui);

        this.listener = listener;
        this.pinConfig = pinConfig;

        ((TextView)a.findViewById(ApduTags.title)).setText(mode.getLabel(a));

        // Requirement texts appear only while a new PIN is chosen, not while one is confirmed or
        // entered.
        if(mode.equals(PinMode.CREATE_PIN) || mode.equals(PinMode.NEW_PIN_1))
        {
            ((TextView)a.findViewById(ApduTags.pinRequirementsText)).setText(ResourceIds.nnl_asm_pin_requirements);

            TextView pinLength = (TextView)a.findViewById(ApduTags.pinLengthText);
            // For example, min 4 and max 4 gives the size text with 4, while min 4 and max 6 gives
            // the range text with both numbers.
            if(pinConfig.minLength == pinConfig.maxLength)
            {
                pinLength.setText(String.format(a.getString(ResourceIds.nnl_asm_pin_create_pin_size), pinConfig.minLength));
            }
            else
            {
                pinLength.setText(String.format(a.getString(ResourceIds.nnl_asm_pin_create_pin_range), pinConfig.minLength, pinConfig.maxLength));
            }

            // A limit at or above maxLength cannot bind, so no hint is shown. For example,
            // maxLength 6 with maxRepeatDigits 2 shows the formatted text with 2.
            if(pinConfig.maxRepeatDigits < pinConfig.maxLength)
            {
                TextView repeatedText = (TextView)a.findViewById(ApduTags.repeatedText);
                repeatedText.setVisibility(View.VISIBLE);
                if(pinConfig.maxRepeatDigits == 1)
                {
                    repeatedText.setText(ResourceIds.nnl_asm_pin_no_repeated_digits);
                }
                else
                {
                    repeatedText.setText(String.format(a.getString(ResourceIds.nnl_asm_pin_repeated_digits), pinConfig.maxRepeatDigits));
                }
            }

            // Same rule for runs of sequential digits.
            if(pinConfig.maxSequentialDigits < pinConfig.maxLength)
            {
                TextView sequentialText = (TextView)a.findViewById(ApduTags.sequentialText);
                sequentialText.setVisibility(View.VISIBLE);
                if(pinConfig.maxSequentialDigits == 1)
                {
                    sequentialText.setText(ResourceIds.nnl_asm_pin_no_sequential_digits);
                }
                else
                {
                    sequentialText.setText(String.format(a.getString(ResourceIds.nnl_asm_pin_sequential_digits), pinConfig.maxSequentialDigits));
                }
            }
        }

        // Only the create and confirm steps use an explicit OK, which starts disabled until the
        // text reaches minLength.
        if((mode.equals(PinMode.CREATE_PIN) || mode.equals(PinMode.CONFIRM_PIN)) && pinConfig.confirmationButton) {
            confirmButton = (Button) a.findViewById(ApduTags.numeric_keyboard_button_ok);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
        } else {
            // The watcher and restoreState test for null here to choose auto-submit over the
            // button.
            confirmButton = null;
        }
        ((TextView)a.findViewById(ApduTags.subTitle)).setText(userName);

        /**
         * Limits the PIN length; without a confirm button the PIN is
         * submitted as soon as it reaches the minimum length
         */
        pinText = (EditText)a.findViewById(ApduTags.PinText);
        // Caps text set through setText as well as typed text, so the field never exceeds
        // maxLength characters.
        pinText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pinConfig.maxLength) });
        pinText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(confirmButton == null) {
                    // Fires only at exactly minLength. With min 4 and max 6, the fourth digit
                    // submits and a fifth does not, but deleting back to four submits again.
                    if(s.length() == pinConfig.minLength) {
                        listener.onPinSubmitted(s.toString());
                    }
                } else {
                    // Recomputed on every change, so backspace below minLength disables the button
                    // again.
                    confirmButton.setEnabled(s.length() >= pinConfig.minLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * Optional cancel button closes the activity
         */
        int cancel_button_id = a.getResources().getIdentifier("nnl_asm_pin_cancelBtn","id",a.getPackageName());
        // getIdentifier returns 0 when no id resource of that name exists, which makes the cancel
        // button optional.
        if (cancel_button_id != 0x00)
            a.findViewById(cancel_button_id).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    a.finish();
                }
            });

        /**
         * Route keypad button clicks to this view
         */
        NumericKeypad.bindKeypad(a, this);

    }

    /**
     * A null bundle is accepted. setText also fires the watcher, so restored text of exactly
     * minLength with no confirm button is submitted again.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String str = savedInstanceState.getString("CUREDITTEXT");
            if (str != null) {
                pinText.setText(str);
                if(confirmButton != null) {
                    confirmButton.setEnabled(str.length() >= pinConfig.minLength);
                }
            }
        }
    }

    public void saveState(Bundle savedInstanceState) {
        // Saved under the same key that restoreState reads.
        savedInstanceState.putString("CUREDITTEXT", pinText.getText().toString());
    }

    public void clearPin() {
        // Fires the watcher with length 0, which disables the confirm button; with auto-submit it
        // submits only if minLength is 0.
        pinText.setText("");
    }

    /**
     * Null or empty messages are skipped, and the toast uses the application context.
     */
    public void showToast(Activity a, String msg) {
        if(msg != null && !msg.equals("")) {
            Toast toast = Toast.makeText(a.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    /**
     * Each mode carries the string id used as the screen title.
     */
    public enum PinMode {
        CREATE_PIN(ResourceIds.nnl_asm_pin_create_pin),
        CONFIRM_PIN(ResourceIds.nnl_asm_pin_retype_pin),
        ENTER_PIN(ResourceIds.nnl_asm_pin_enter),
        OLD_PIN(ResourceIds.nnl_asm_pin_old_pin),
        NEW_PIN_1(ResourceIds.nnl_asm_pin_new_pin),
        NEW_PIN_2(ResourceIds.nnl_asm_pin_retype_new_pin),
        /**
         * -1 marks no title; getLabel then returns null instead of looking the id up.
         */
        INVALID_TYPE(-1);

        public final int resId;
        private PinMode(int resId) {
            this.resId = resId;
        }

        public String getLabel(Context context) {
            return (resId != -1) ? context.getResources().getString(resId) : null;
        }
    }

    @Override
    public void onClick(View view) {
        // Reported before the key is handled, for every bound button including OK and backspace.
        listener.onKeyPressed();
        String str = pinText.getText().toString();
        int index = NumericKeypad.indexOfKey(view.getId());

        switch (index) {
            case 10: //Delete
                int len = str.length();
                // Backspace on empty text does nothing and fires no watcher.
                if (len > 0) {
                    StringBuilder sb = new StringBuilder(str);
                    sb.deleteCharAt(len - 1);
                    pinText.setText(sb);
                }
                break;

            case 11: //Ok
                // Submits the current text as is. Only the confirm button's enabled state gates
                // its length.
                listener.onPinSubmitted(str);
                break;

            default:
                // At maxLength a digit is refused with a beep on the music stream, at volume 100
                // for 150 ms.
                if (str.length() >= pinConfig.maxLength) {
                    ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                    tg.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                    tg.release();
                } else {
                    // Appending the int position writes its decimal digit; for example, position 7
                    // appends "7".
                    StringBuilder sb = new StringBuilder(str).append(index);
                    pinText.setText(sb);
                }
        }
    }
}

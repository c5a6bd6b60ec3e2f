/*
 * Maps keypad button view ids to positions and binds one click handler to all of them.
 * PinEntryView reads the position back, where 0 to 9 equal the digit, 10 is backspace and 11 is
 * OK.
 */
package app.pin.ui;

import android.app.Activity;

import app.pin.resources.ApduTags;

public class NumericKeypad {
    /**
     * The order carries meaning: onClick treats positions 10 and 11 as backspace and OK, and
     * appends any other position as a digit.
     */
    public static final Integer[] buttonIds = {

//            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, backspace, ok

            ApduTags.numeric_keyboard_button_0,
            ApduTags.numeric_keyboard_button_1,
            ApduTags.numeric_keyboard_button_2,
            ApduTags.numeric_keyboard_button_3,
            ApduTags.numeric_keyboard_button_4,
            ApduTags.numeric_keyboard_button_5,
            ApduTags.numeric_keyboard_button_6,
            ApduTags.numeric_keyboard_button_7,
            ApduTags.numeric_keyboard_button_8,
            ApduTags.numeric_keyboard_button_9,
            ApduTags.numeric_keyboard_button_backspace,
            ApduTags.numeric_keyboard_button_ok

    };


    /**
     * Returns the keypad position of the given view id, or -1 if it is not a keypad button.
     */
    public static int indexOfKey(int id) {
        int index;
        for(index = 0; index < buttonIds.length; index++) {
            // The element is unboxed against the int, so this compares values.
            if(buttonIds[index] == id) {
                return index;
            }
        }
        return -1;
    }

    public static void bindKeypad(Activity a, PinEntryView view) {
        for(Integer i : buttonIds) {
            // Every id must exist in the layout already set, or findViewById returns null and this
            // throws.
            a.findViewById(i).setOnClickListener(view);
        }
    }
}

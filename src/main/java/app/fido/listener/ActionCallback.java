/*
 * Callback that receives the KeypadButton an action came from.
 */
package app.fido.listener;

import app.keypad.button.KeypadButton;

public interface ActionCallback {

    void onResponse(KeypadButton btn);
}

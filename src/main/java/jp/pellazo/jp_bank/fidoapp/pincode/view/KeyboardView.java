/*
 * Numeric PIN keypad that inflates its layout into itself, looks up eleven key views (digits 0 to
 * 9 and clear) and registers itself as their click listener. A click is translated from the view
 * id into the matching KeypadButton constant and passed to the ActionCallback given through
 * setKeyboardButtonClickedListener. Until that callback is set, clicks are dropped. In the layout
 * editor nothing is inflated or bound.
 */
package jp.pellazo.jp_bank.fidoapp.pincode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.fido.listener.ActionCallback;
import app.keypad.button.KeypadButton;

public class KeyboardView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public ActionCallback listener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initView(attrs, defStyle);
    }

    public final void initView(AttributeSet attrs, int defStyle) {

        if(!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with this view as root attaches the layout and returns this view, so the
            // cast holds and the buttons are found among its children.
            KeyboardView view = (KeyboardView) inflater.inflate(R.layout.view_keyboard, this);
            bindButtons(view);
        }
    }

    public final void bindButtons(KeyboardView view) {
        // Each id must exist in view_keyboard, since a null entry would throw when its listener is
        // set below.
        List<KeyboardButtonView> buttons = new ArrayList<KeyboardButtonView>();
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_0));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_1));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_2));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_3));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_4));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_5));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_6));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_7));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_8));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_9));
        buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_clear));

        // The keypad itself is the one listener shared by all eleven keys, so onClick must tell
        // them apart by id.
        for(View button : buttons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks before a listener is registered are ignored rather than queued.
        if (listener == null) {
            return;
        }

        // Ids outside the eleven keys match no case and do nothing.
        switch (view.getId()) {
            case R.id.pin_code_button_0:
                listener.onResponse(KeypadButton.BUTTON_0);
                break;
            case R.id.pin_code_button_1:
                listener.onResponse(KeypadButton.BUTTON_1);
                break;
            case R.id.pin_code_button_2:
                listener.onResponse(KeypadButton.BUTTON_2);
                break;
            case R.id.pin_code_button_3:
                listener.onResponse(KeypadButton.BUTTON_3);
                break;
            case R.id.pin_code_button_4:
                listener.onResponse(KeypadButton.BUTTON_4);
                break;
            case R.id.pin_code_button_5:
                listener.onResponse(KeypadButton.BUTTON_5);
                break;
            case R.id.pin_code_button_6:
                listener.onResponse(KeypadButton.BUTTON_6);
                break;
            case R.id.pin_code_button_7:
                listener.onResponse(KeypadButton.BUTTON_7);
                break;
            case R.id.pin_code_button_8:
                listener.onResponse(KeypadButton.BUTTON_8);
                break;
            case R.id.pin_code_button_9:
                listener.onResponse(KeypadButton.BUTTON_9);
                break;
            case R.id.pin_code_button_clear:
                listener.onResponse(KeypadButton.BUTTON_CLEAR);
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns key events off again.
     */
    public void setKeyboardButtonClickedListener(ActionCallback listener) {
        this.listener = listener;
    }
}

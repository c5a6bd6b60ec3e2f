/*
 * Collects a PIN in a text field and checks it on every edit, showing an error title and message
 * and enabling or disabling the parent's next button. The two-argument constructor inflates the
 * layout and wires the field, the visibility toggle and the forgot link; the parent card view then
 * registers itself through both setters. Both listener fields are cast to ChipMyNumberCardView, so
 * this view works only inside that parent. getInputData returns the raw text whatever its
 * validity.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chip.ChipInputType;

import app.res.DrawableIds;
import app.res.R;
import app.res.StringIds;
import app.res.ViewIds;

public class ChipMyNumberInputDataView extends RelativeLayout implements TextWatcher {
    /*
     * Views
     */
    public EditText pinInputField;
    public ImageView visibilityToggle;
    public TextView forgotLink;
    public TextView pinErrorTitle;
    public TextView pinErrorMessage;


    /*
     * Member variables
     */
    public boolean pinValid = false;
    // Event to send back changing next button status information from this view to main view of my number card to change the next button when the pin is changed.
    public ChangeNextButtonStatusListener changeNextButtonStatusListener;

    /*
     * Event listener
     */
    public PinForgotListener pinForgotListener;

    public ChipMyNumberInputDataView(Context context) {
        super(context);
    }

    public void initViews() {
        pinInputField = findViewById(ViewIds.chip_wa_my_number_pin_input_field);
        // From here on every edit calls validatePin, which needs changeNextButtonStatusListener
        // set by then.
        pinInputField.addTextChangedListener(this);
        pinInputField.setFilters(ChipInputType.pinInputFilters);

        visibilityToggle = findViewById(ViewIds.chip_wa_my_number_pin_input_visibility);
        forgotLink = findViewById(ViewIds.chip_wa_my_number_pin_forgot_link);

        visibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact match of text class plus visible password counts as shown. Any
                // other type, including the layout's initial one, is treated as hidden, so the
                // first tap reveals the PIN unless the layout already used that exact type.
                if (pinInputField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    visibilityToggle.setImageResource(DrawableIds.ic_visibility_mask_black);
                    pinInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    visibilityToggle.setImageResource(DrawableIds.ic_visibility_black);
                    pinInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        forgotLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinForgotListener != null) {
                    // Reaches the listener stored on the parent card view instead of calling an
                    // interface method; both null checks let taps made before setup pass silently.
                    OnClickListener event = ((ChipMyNumberCardView)pinForgotListener).pinForgotButtonListener;
                    if (event != null) {
                        event.onClick(view);
                    }
                }
            }
        });
        pinErrorTitle = findViewById(ViewIds.chip_wa_my_number_pin_error_title);
        pinErrorMessage = findViewById(ViewIds.chip_wa_my_number_pin_error_message);
    }

    /**
     * Function that define how to validate pin
     * This function will be executed whenever the pin is changed.
     */
    public void validatePin() {
        String pin = pinInputField.getText().toString();
        // Zero means no message; any other value is a string resource id.
        int errorMsgId = 0;

        // An empty field is invalid but shows no error, so clearing the field hides old messages
        // and disables next.
        if (pin == null || pin.isEmpty()) {
            pinValid = false;
        } else if (pin.length() < 6 || pin.length() > 16) {
            errorMsgId = StringIds.liquid_identify_inputpin_pin_error_msg_length;
            pinValid = false;
        } else if (!pin.matches(".*[A-Z].*")) {
            errorMsgId = StringIds.liquid_identify_inputpin_pin_error_msg_alpha;
            pinValid = false;
        } else if (!pin.matches(".*[0-9].*")) {
            errorMsgId = StringIds.liquid_identify_inputpin_pin_error_msg_num;
            pinValid = false;
        } else {
            pinValid = true;
        }
        if (errorMsgId == 0) {
            pinErrorTitle.setVisibility(INVISIBLE);
            pinErrorMessage.setVisibility(INVISIBLE);
        } else {
            pinErrorTitle.setVisibility(VISIBLE);
            pinErrorMessage.setText(errorMsgId);
            pinErrorMessage.setVisibility(VISIBLE);
        }
        // Runs on every edit, so the cursor goes back to the end even when the user edits in the
        // middle.
        pinInputField.setSelection(pinInputField.getText().length());
        ((ChipMyNumberCardView) changeNextButtonStatusListener).nextButton.setEnabled(pinValid);
    }

    /**
     * This method returns input data information.
     *
     * @return String
     */
    public String getInputData() {
        // Returns the text unchecked, even while pinValid is false.
        return pinInputField.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Also runs for text set from code, not only for typing.
        validatePin();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Interface to send back information of this view to its parent layout (my number card view)
     */
    public interface ChangeNextButtonStatusListener {

    }

    public void setChangeNextButtonStatusEvent(ChangeNextButtonStatusListener changeNextButtonStatusListener) {
        this.changeNextButtonStatusListener = changeNextButtonStatusListener;
    }

    public interface PinForgotListener {

    }

    public void setPinForgotListener(PinForgotListener pinForgotListener) {
        this.pinForgotListener = pinForgotListener;
    }

    public ChipMyNumberInputDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_wa_my_number_pin_input_body, this, true);
        // initViews must follow the inflate, since it looks up children of the inflated layout;
        // the other constructors skip both and leave every view field null.
        initViews();
    }

    public ChipMyNumberInputDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

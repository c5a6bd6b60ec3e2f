/*
 * Abstract data-binding base for the birthday picker dialog layout. It holds the title text and
 * confirm button that a subclass wires, and the BirthdayPickerDialog that supplies their click
 * handlers. A subclass implements setInfo to store the dialog and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.dialog.BirthdayPickerDialog;

public abstract class AccountPickerBaseBinding extends ViewDataBinding {

    /**
     * The subclass's executeBindings reads this field. Set it through setInfo so that a rebind is
     * actually scheduled.
     */
    public BirthdayPickerDialog mInfo;

    public final Button confirmButton;

    public final TextView titleText;

    public AccountPickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, Button confirmButton, ConstraintLayout dialogView, LinearLayout layoutPicker
        , View lineTop, NumberPicker pickerDay, NumberPicker pickerMonth, NumberPicker pickerYear
        , TextView tvTitle) {
        // The parent ViewDataBinding keeps the binding component and root, and tracks the local
        // field count that the subclass passes as 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.confirmButton = confirmButton;
    }

    public abstract void setInfo(@Nullable BirthdayPickerDialog info);
}

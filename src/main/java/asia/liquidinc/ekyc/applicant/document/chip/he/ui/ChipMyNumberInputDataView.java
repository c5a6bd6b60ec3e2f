/*
 * Collects the three values the my number card needs and turns them into one access string. A tap
 * on a row builds the matching action, and showInput runs it against the hosting activity's
 * fragment manager. The dialog writes back through the setters of
 * InputAuthInfoDialog.MyNumberInputView, and refresh copies the stored values into the text
 * fields. getInputData joins them only once all three are present, and resetInput clears them.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.chip.InputAuthInfoDialog;
import app.chip.MyNumberBirthdayAction;
import app.chip.MyNumberExpireAction;
import app.chip.MyNumberSecurityCodeAction;
import app.document.capture.ChipStepAction;
import app.document.capture.DateValidator;
import app.document.capture.InputListener;

import app.res.R;
import app.res.ViewIds;

/**
 * Input of birthday, expiry year and security code of the my number card. Each row opens its
 * input dialog, which sets the value back and calls refresh.
 */
public class ChipMyNumberInputDataView extends LinearLayout implements InputAuthInfoDialog.MyNumberInputView {
    public TextView birthdayYearText;
    public TextView birthdayMonthText;
    public TextView birthdayDayText;
    public TextView expireYearText;
    public TextView securityCodeText;
    /**
     * Null until the birthday dialog sets it; refresh and getInputData both treat null as not
     * entered.
     */
    public DateValidator birthday;
    /**
     * 0 means no expiry year was entered.
     */
    public int expireYear;
    public String securityCode;
    public InputListener inputListener;

    public ChipMyNumberInputDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_my_number_input_data, this, true);
        birthdayYearText = this.findViewById(ViewIds.chip_my_number_birthday_year_input_field);
        birthdayMonthText = this.findViewById(ViewIds.chip_my_number_birthday_month_input_field);
        birthdayDayText = this.findViewById(ViewIds.chip_my_number_birthday_day_input_field);
        expireYearText = this.findViewById(ViewIds.chip_my_number_expire_year_input_field);
        securityCodeText = this.findViewById(ViewIds.chip_my_number_security_code_input_field);
        this.findViewById(ViewIds.chip_my_number_birthday_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(new MyNumberBirthdayAction(ChipMyNumberInputDataView.this));
            }
        });
        this.findViewById(ViewIds.chip_my_number_expire_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(new MyNumberExpireAction(ChipMyNumberInputDataView.this));
            }
        });
        this.findViewById(ViewIds.chip_my_number_security_code_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(new MyNumberSecurityCodeAction(ChipMyNumberInputDataView.this));
            }
        });
    }

    /**
     * The dialog needs a FragmentActivity's fragment manager; when the view's context is not one,
     * the tap does nothing and no dialog opens.
     */
    public final void showInput(ChipStepAction action) {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            action.perform(activity, activity.getSupportFragmentManager());
        }
    }

    public DateValidator getMyNumberBirthday() {
        return birthday;
    }

    public void setBirthday(DateValidator birthday) {
        this.birthday = birthday;
    }

    public int getMyNumberExpireYear() {
        return expireYear;
    }

    public void setExpireYear(int expireYear) {
        this.expireYear = expireYear;
    }

    public String getMyNumberSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * Shows the stored values; an unset value shows as empty.
     */
    public void refresh() {
        // Parts are shown unpadded, so March shows as 3 here while getInputData pads it to 03.
        birthdayYearText.setText(birthday == null ? "" : String.valueOf(birthday.year));
        birthdayMonthText.setText(birthday == null ? "" : String.valueOf(birthday.monthOfYear));
        birthdayDayText.setText(birthday == null ? "" : String.valueOf(birthday.dayOfMonth));
        expireYearText.setText(expireYear == 0 ? "" : String.valueOf(expireYear));
        securityCodeText.setText(securityCode == null ? "" : securityCode);
    }

    /**
     * Clears all three values and refreshes, so the text fields never show a value that
     * getInputData would no longer use.
     */
    public void resetInput() {
        birthday = null;
        expireYear = 0;
        securityCode = null;
        refresh();
    }

    /**
     * The card's access code: birthday as YYMMDD, the four-digit expiry year and the four-digit
     * security code. Null while any of them is missing.
     */
    public String getInputData() {
        // Zero expiry year counts as missing, the same rule refresh uses to show an empty field.
        if (birthday == null || expireYear == 0 || securityCode == null) {
            return null;
        }
        // Year is cut to two digits and month and day padded to two. For birthday 1985-03-07,
        // expiry 2030 and code 1234 the result is 850307, then 2030, then 1234: 85030720301234.
        return String.format("%02d%02d%02d%04d%s", birthday.year % 100, birthday.monthOfYear, birthday.dayOfMonth, expireYear, securityCode);
    }

    /** Opens the security-code input of the view (its my-number field). */
    public static void handleClick(ChipMyNumberInputDataView view) {
        view.showInput(new MyNumberSecurityCodeAction(view));
    }
}

/*
 * Shows a dialog that collects one piece of data needed to read a card chip, chosen by authType: a
 * birthday from three pickers, an expiry year, a four-digit security code, or a residence card
 * number entered in three steps. onCreate reads the type and any preset values from the fragment
 * arguments. onCreateDialog then inflates the body for that type and wires up its pickers or
 * inputs. The Next button's handler writes the confirmed value into the host view held in
 * myNumberView or residenceCardView and dismisses. Each confirmation is also logged as a KPI event
 * through the presenter reached from the host view's listener, with the event picked by the
 * session's chip type.
 */
package app.chip;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardInputDataView;

import app.document.capture.ChipRecord;
import app.document.capture.ChipReadPresenter2;
import app.document.capture.ChipSession3;
import app.document.capture.ChipType;
import app.document.capture.DateValidator;
import app.document.capture.Era;
import app.document.capture.BirthdayOption;
import app.document.capture.ChipEvent;
import app.document.capture.Observer2;
import app.document.capture.ErrorMapper;
import app.document.capture.InputListener;
import app.document.capture.KpiLogger;
import app.document.capture.ResidenceCardListener;
import app.document.capture.ScanEvent;
import app.document.capture.ToggleClickListener;

import app.res.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields are public and shared between the lifecycle methods and the Next handler. onCreate fills
 * authType, birthday, expireYear, securityCode and step, onCreateDialog assigns the views, and the
 * handler reads both. Only the views for the current authType are assigned; the others stay null.
 */
public class InputAuthInfoDialog extends DialogFragment {

    /**
     * Empty marker type. The Next handler casts myNumberView to ChipMyNumberInputDataView, so
     * whatever a caller stores there must be that class.
     */
    public interface MyNumberInputView {
    }

    /**
     * Empty marker type. The Next handler casts residenceCardView to
     * ChipResidenceCardInputDataView, so a caller must store that class.
     */
    public interface ResidenceCardInputView {
    }

    /**
     * Selects the mode by ordinal throughout: 0 birthday pickers, 1 expiry year picker, 2 security
     * code input, 3 residence card steps. Set in onCreate from the "name" argument.
     */
    public ChipInputType authType;
    /**
     * Initial value for the expiry year picker. onCreate keeps it within 2016..2039, so setValue
     * lands inside the picker's range.
     */
    public int expireYear;
    /**
     * Prefills the security code input when non-null. It is not updated as the user types.
     */
    public String securityCode;
    public TextView titleView;
    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public NumberPicker expireYearPicker;
    public TextView yearSwitchLink;
    public EditText securityCodeInput;
    public TextView nextButton;
    /**
     * Host view that receives the birthday, expiry year or security code. A caller must assign it
     * before Next is tapped in modes 0 to 2.
     */
    public MyNumberInputView myNumberView;
    /**
     * Host view that receives the three residence card parts when Next completes mode 3.
     */
    public ResidenceCardInputView residenceCardView;
    /**
     * Starting birthday for mode 0. It is null unless all five birthday arguments are present; in
     * that case onCreateDialog substitutes a default.
     */
    public DateValidator birthday;
    /**
     * Current residence card field. It starts at authType.residenceCardField and advances only
     * when the field on screen passes validation.
     */
    public ResidenceCardField step;
    public ImageView cardImage;
    public EditText prefixInput;
    public EditText numberInput;
    public EditText suffixInput;
    /**
     * Chooses which labels setupBirthdayPickers puts on the year picker, and is passed as the last
     * DateValidator argument on Next. Whenever birthday is non-null, setupBirthdayPickers
     * overwrites it from birthday.ageThresholdReached.
     */
    public boolean isSeireki = true;

    /**
     * Only the enum name is stored, and onCreate turns it back with ChipInputType.valueOf. The
     * other keys that onCreate reads are not put here. A dialog made this way therefore starts
     * with birthday null, expireYear 2016 and securityCode null, unless the caller adds those keys
     * to the arguments before onCreate runs.
     */
    public static InputAuthInfoDialog newInstance(ChipInputType type) {
        Bundle args = new Bundle();
        args.putString("name", type.name());
        InputAuthInfoDialog fragment = new InputAuthInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after yearPicker, monthPicker, dayPicker and yearSwitchLink are assigned, as
     * onCreateDialog does in mode 0. It first selects the stored birthday, then relabels the year
     * picker for the current isSeireki. When birthday is non-null, every call resets isSeireki
     * from it.
     */
    public final void setupBirthdayPickers() {
        if (birthday != null) {
            isSeireki = birthday.ageThresholdReached;

            // index of the entry matching the stored era and Japanese year, -1 if none
            int eraIndex = 0;
            // Matches on era and jyear together. For example, the default birthday from
            // onCreateDialog (HEISEI, jyear 1) selects the first entry whose era is HEISEI and
            // whose jyear is 1.
            while (true) {
                BirthdayOption[] eras = authType.eraEntries;
                if (eraIndex >= eras.length) {
                    eraIndex = -1;
                    break;
                }
                if (eras[eraIndex].era == birthday.era && eras[eraIndex].jyear == birthday.eraBase) {
                    break;
                }
                eraIndex++;
            }
            yearPicker.setValue(eraIndex);
            // Month and day values are used directly because those pickers' ranges start at 1
            // (1..12 and 1..31).
            monthPicker.setValue(birthday.monthOfYear);
            dayPicker.setValue(birthday.dayOfMonth);
        }

        // Only the displayed strings change here. The picker value stays an index into
        // authType.eraEntries, so toggling keeps the same selection.
        if (isSeireki) {
            yearSwitchLink.setText(R.string.chip_my_number_chip_input_birthday_seireki_text);
            ArrayList<String> labels = new ArrayList<>();
            // One label per entry, in eraEntries order, so position i in the displayed list
            // matches picker value i.
            for (BirthdayOption eraYear : authType.eraEntries) {
                labels.add(eraYear.label);
            }
            yearPicker.setDisplayedValues(labels.toArray(new String[0]));
        } else {
            yearSwitchLink.setText(R.string.chip_my_number_chip_input_birthday_wareki_text);
            ArrayList<String> labels = new ArrayList<>();
            BirthdayOption[] eras = authType.eraEntries;
            for (int index = 0; index < eras.length; index++) {
                // Each label is the entry's year followed by a fixed suffix; for example, year
                // 1989 gives "1989" plus that suffix.
                labels.add(eras[index].year + "\u5e74");
            }
            yearPicker.setDisplayedValues(labels.toArray(new String[0]));
        }
    }

    /**
     * Brings the residence card UI in line with step. Title, image and button text come from the
     * step's resources. All three inputs are hidden, then only the one for ordinal 0, 1 or 2 is
     * shown and focused; any other ordinal leaves every input hidden.
     */
    public final void showCurrentStep() {
        titleView.setText(step.titleResId);
        cardImage.setImageResource(step.iconResId);
        // Hiding all three first leaves exactly one input visible after each advance, without
        // tracking which step came before.
        prefixInput.setVisibility(View.GONE);
        numberInput.setVisibility(View.GONE);
        suffixInput.setVisibility(View.GONE);

        nextButton.setText(step.buttonResId);

        switch (step.ordinal()) {
            case 0:
                prefixInput.setVisibility(View.VISIBLE);
                prefixInput.requestFocus();
                break;
            case 1:
                numberInput.setVisibility(View.VISIBLE);
                numberInput.requestFocus();
                break;
            case 2:
                suffixInput.setVisibility(View.VISIBLE);
                suffixInput.requestFocus();
                break;
        }
    }

    public void showDialog(FragmentManager manager) {
        // Returns without showing when the manager already holds a fragment under the tag that
        // show uses. This keeps repeated calls from stacking a second dialog.
        if (manager.findFragmentByTag("document.chip.he.ui.InputAuthInfoDialogFragment") != null) {
            return;
        }
        show(manager, "document.chip.he.ui.InputAuthInfoDialogFragment");
    }

    /**
     * Compiles the pattern on each call and uses matches(), which requires the whole input to
     * match. For "^[0-9]{4}$", "1234" gives true, while "12345" or "" give false.
     */
    public final boolean matchesPattern(String input, String pattern) {
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(input);
        return matcher.matches();
    }

    /**
     * In modes 2 and 3, which show text inputs, asks the window to show the soft keyboard when the
     * dialog appears. This runs after onCreateDialog, so getDialog() already returns the built
     * dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switch (authType.ordinal()) {
            case 2:
            case 3:
                Window window = getDialog().getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Enum.valueOf throws IllegalArgumentException for a name that matches no
            // ChipInputType constant, and NullPointerException when "name" is missing.
            authType = ChipInputType.valueOf(args.getString("name"));
            Era gengo = (Era) args.get("birthday_gengo");
            // -1 marks a missing int, so birthday is built only when all five values were
            // supplied. A stored value of -1 is also treated as missing.
            int jyear = args.getInt("birthday_jyear", -1);
            int year = args.getInt("birthday_year", -1);
            int month = args.getInt("birthday_month", -1);
            int day = args.getInt("birthday_day", -1);
            // Defaults to true when the key is absent.
            boolean isWareki = args.getBoolean("birthday_is_wareki", true);
            if (gengo == null || jyear == -1 || year == -1 || month == -1 || day == -1) {
                birthday = null;
            } else {
                birthday = new DateValidator(
                        gengo,
                        jyear,
                        year,
                        month,
                        day,
                        isWareki);
            }
            // getInt returns 0 when the key is absent, and the range check below turns that into
            // 2016.
            expireYear = args.getInt("expire_year");
            securityCode = args.getString("security_code");
        }
        // expire years outside 2016..2039 fall back to 2016
        if (expireYear < 2016 || expireYear > 2039) {
            expireYear = 2016;
        }
        // Every mode sets step, but in this class only mode 3 reads it.
        step = authType.residenceCardField;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with its own layout. The title bar is removed and the window
        // background made transparent, so only the layout's content is drawn.
        Dialog dialog = new Dialog(requireActivity());
        // requestFeature must come before setContentView; Android rejects window features
        // requested after content is added.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_input_auth_info);
        // Back press also closes the dialog without writing anything back.
        dialog.setCancelable(true);

        int titleResId = authType.titleResId;
        titleView = dialog.findViewById(R.id.dialog_input_auth_info_title);
        // A resource id of zero or below leaves the layout's default title.
        if (titleResId > 0) {
            titleView.setText(titleResId);
        }

        // Cancel closes the dialog without writing to the host view or logging.
        dialog.findViewById(R.id.dialog_input_auth_info_cancel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nextButton = dialog.findViewById(R.id.dialog_input_auth_info_next);
        // Dispatches on authType. Modes 0 to 2 write to myNumberView, refresh it, log an event and
        // close. Mode 3 logs, validates the current field, then either advances or finishes.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (authType.ordinal()) {
                    case 0: {
                        // All three reads below take the same picker value, so era, jyear and year
                        // always come from one eraEntries entry. Each check accepts 0..eraCount(),
                        // the range onCreateDialog gives the picker.
                        int eraIndex = yearPicker.getValue();
                        if (eraIndex < 0 || eraIndex > authType.eraCount()) {
                            throw new IllegalArgumentException("index parameter error.");
                        }
                        Era era = authType.eraEntries[eraIndex].era;
                        int jyearIndex = yearPicker.getValue();
                        if (jyearIndex < 0 || jyearIndex > authType.eraCount()) {
                            throw new IllegalArgumentException("index parameter error.");
                        }
                        int jyear = authType.eraEntries[jyearIndex].jyear;
                        int yearIndex = yearPicker.getValue();
                        if (yearIndex < 0 || yearIndex > authType.eraCount()) {
                            throw new IllegalArgumentException("index parameter error.");
                        }
                        int year = authType.eraEntries[yearIndex].year;
                        int month = monthPicker.getValue();
                        int day = dayPicker.getValue();
                        // The current isSeireki is passed as the last argument, so the new
                        // birthday carries the labelling that was on screen when Next was tapped.
                        DateValidator newBirthday = new DateValidator(era, jyear, year, month, day, isSeireki);
                        ChipMyNumberInputDataView view = (ChipMyNumberInputDataView) myNumberView;
                        view.setBirthday(newBirthday);
                        // refresh follows the setter so the host view shows the new value.
                        view.refresh();
                        InputListener listener = view.inputListener;
                        if (listener != null) {
                            // The listener is assumed to be the fragment's MyNumberInputListener;
                            // any other implementation fails this cast.
                            ChipReadPresenter2 presenter = ((ChipVerificationFragment.MyNumberInputListener) listener).fragment.presenter;
                            // An event is logged only while the session has a chip type and no
                            // record. Chip type ordinals 0 to 4 map to the HE1, HE2, TO1, CH1 and
                            // TO2 variants of the birthday event; any other ordinal logs nothing.
                            ChipSession3 state = presenter.container.eventSink.getSession();
                            ChipType chipType = state.chipType;
                            ChipRecord failure = state.record;
                            Observer2 logger = presenter.eventSink;
                            ScanEvent event = null;
                            if (failure == null && chipType != null) {
                                switch (chipType.ordinal()) {
                                    case 0:
                                        event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_MY_NUMBER_CARD_BIRTHDAY;
                                        break;
                                    case 1:
                                        event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_MY_NUMBER_CARD_BIRTHDAY;
                                        break;
                                    case 2:
                                        event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_MY_NUMBER_CARD_BIRTHDAY;
                                        break;
                                    case 3:
                                        event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_MY_NUMBER_CARD_BIRTHDAY;
                                        break;
                                    case 4:
                                        event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_MY_NUMBER_CARD_BIRTHDAY;
                                        break;
                                }
                            }
                            if (event != null) {
                                // mapError turns the scan event into a ChipEvent, which is logged
                                // through presenter.eventSink cast to KpiLogger. An eventSink of
                                // any other type fails this cast.
                                ChipEvent log = ErrorMapper.mapError(event, null);
                                ((KpiLogger) logger).logKpi(log);
                            }
                        }
                        // Closes whether or not a listener was set.
                        dismiss();
                        break;
                    }
                    case 1: {
                        // No range check is needed, since the picker is limited to 2016..2039 with
                        // wrapping off.
                        int value = expireYearPicker.getValue();
                        ChipMyNumberInputDataView view = (ChipMyNumberInputDataView) myNumberView;
                        view.setExpireYear(value);
                        view.refresh();
                        InputListener listener = view.inputListener;
                        if (listener != null) {
                            // Same logging path as the birthday case, using the expiry year
                            // events.
                            ChipReadPresenter2 presenter = ((ChipVerificationFragment.MyNumberInputListener) listener).fragment.presenter;
                            ChipSession3 state = presenter.container.eventSink.getSession();
                            ChipType chipType = state.chipType;
                            ChipRecord failure = state.record;
                            Observer2 logger = presenter.eventSink;
                            ScanEvent event = null;
                            if (failure == null && chipType != null) {
                                switch (chipType.ordinal()) {
                                    case 0:
                                        event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_MY_NUMBER_CARD_EXPIRE_YEAR;
                                        break;
                                    case 1:
                                        event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_MY_NUMBER_CARD_EXPIRE_YEAR;
                                        break;
                                    case 2:
                                        event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_MY_NUMBER_CARD_EXPIRE_YEAR;
                                        break;
                                    case 3:
                                        event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_MY_NUMBER_CARD_EXPIRE_YEAR;
                                        break;
                                    case 4:
                                        event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_MY_NUMBER_CARD_EXPIRE_YEAR;
                                        break;
                                }
                            }
                            if (event != null) {
                                ChipEvent log = ErrorMapper.mapError(event, null);
                                ((KpiLogger) logger).logKpi(log);
                            }
                        }
                        dismiss();
                        break;
                    }
                    case 2: {
                        // Empty input, non-digits, or any length other than four fail the pattern,
                        // for example "123" or "12a4".
                        String code = securityCodeInput.getText().toString();
                        if (matchesPattern(code, "^[0-9]{4}$")) {
                            ChipMyNumberInputDataView view = (ChipMyNumberInputDataView) myNumberView;
                            view.setSecurityCode(code);
                            view.refresh();
                            InputListener listener = view.inputListener;
                            if (listener != null) {
                                ChipReadPresenter2 presenter = ((ChipVerificationFragment.MyNumberInputListener) listener).fragment.presenter;
                                ChipSession3 state = presenter.container.eventSink.getSession();
                                ChipType chipType = state.chipType;
                                ChipRecord failure = state.record;
                                Observer2 logger = presenter.eventSink;
                                ScanEvent event = null;
                                if (failure == null && chipType != null) {
                                    switch (chipType.ordinal()) {
                                        case 0:
                                            event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_MY_NUMBER_CARD_SECURITY_CODE;
                                            break;
                                        case 1:
                                            event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_MY_NUMBER_CARD_SECURITY_CODE;
                                            break;
                                        case 2:
                                            event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_MY_NUMBER_CARD_SECURITY_CODE;
                                            break;
                                        case 3:
                                            event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_MY_NUMBER_CARD_SECURITY_CODE;
                                            break;
                                        case 4:
                                            event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_MY_NUMBER_CARD_SECURITY_CODE;
                                            break;
                                    }
                                }
                                if (event != null) {
                                    ChipEvent log = ErrorMapper.mapError(event, null);
                                    ((KpiLogger) logger).logKpi(log);
                                }
                            }
                        }
                        // Runs for both outcomes: a code that fails the pattern is neither stored
                        // nor logged, yet the dialog still closes.
                        dismiss();
                        break;
                    }
                    case 3: {
                        // log the residence card step that is being confirmed
                        switch (step.ordinal()) {
                            // Logging happens before validation, so each Next tap logs the current
                            // field's event even when its text is rejected and the step stays.
                            case 0: {
                                ResidenceCardListener listener = ((ChipResidenceCardInputDataView) residenceCardView).listener;
                                if (listener != null) {
                                    // The listener is assumed to be ResidenceCardInputListener; any
                                    // other implementation fails this cast.
                                    ChipReadPresenter2 presenter = ((ChipVerificationFragment.ResidenceCardInputListener) listener).fragment.presenter;
                                    ChipSession3 state = presenter.container.eventSink.getSession();
                                    ChipType chipType = state.chipType;
                                    ChipRecord failure = state.record;
                                    Observer2 logger = presenter.eventSink;
                                    // Uses the same chip type mapping as the other modes, here
                                    // with the PREFIX events.
                                    ScanEvent event = null;
                                    if (failure == null && chipType != null) {
                                        switch (chipType.ordinal()) {
                                            case 0:
                                                event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_RESIDENCE_CARD_PREFIX;
                                                break;
                                            case 1:
                                                event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_RESIDENCE_CARD_PREFIX;
                                                break;
                                            case 2:
                                                event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_RESIDENCE_CARD_PREFIX;
                                                break;
                                            case 3:
                                                event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_RESIDENCE_CARD_PREFIX;
                                                break;
                                            case 4:
                                                event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_RESIDENCE_CARD_PREFIX;
                                                break;
                                        }
                                    }
                                    if (event != null) {
                                        ChipEvent log = ErrorMapper.mapError(event, null);
                                        ((KpiLogger) logger).logKpi(log);
                                    }
                                }
                                break;
                            }
                            case 1: {
                                ResidenceCardListener listener = ((ChipResidenceCardInputDataView) residenceCardView).listener;
                                if (listener != null) {
                                    // Same path for the middle field, logging the INFIX events.
                                    ChipReadPresenter2 presenter = ((ChipVerificationFragment.ResidenceCardInputListener) listener).fragment.presenter;
                                    ChipSession3 state = presenter.container.eventSink.getSession();
                                    ChipType chipType = state.chipType;
                                    ChipRecord failure = state.record;
                                    Observer2 logger = presenter.eventSink;
                                    ScanEvent event = null;
                                    if (failure == null && chipType != null) {
                                        switch (chipType.ordinal()) {
                                            case 0:
                                                event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_RESIDENCE_CARD_INFIX;
                                                break;
                                            case 1:
                                                event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_RESIDENCE_CARD_INFIX;
                                                break;
                                            case 2:
                                                event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_RESIDENCE_CARD_INFIX;
                                                break;
                                            case 3:
                                                event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_RESIDENCE_CARD_INFIX;
                                                break;
                                            case 4:
                                                event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_RESIDENCE_CARD_INFIX;
                                                break;
                                        }
                                    }
                                    if (event != null) {
                                        ChipEvent log = ErrorMapper.mapError(event, null);
                                        ((KpiLogger) logger).logKpi(log);
                                    }
                                }
                                break;
                            }
                            case 2: {
                                ResidenceCardListener listener = ((ChipResidenceCardInputDataView) residenceCardView).listener;
                                if (listener != null) {
                                    // Same path for the last field, logging the SUFFIX events.
                                    ChipReadPresenter2 presenter = ((ChipVerificationFragment.ResidenceCardInputListener) listener).fragment.presenter;
                                    ChipSession3 state = presenter.container.eventSink.getSession();
                                    ChipType chipType = state.chipType;
                                    ChipRecord failure = state.record;
                                    Observer2 logger = presenter.eventSink;
                                    ScanEvent event = null;
                                    if (failure == null && chipType != null) {
                                        switch (chipType.ordinal()) {
                                            case 0:
                                                event = ScanEvent.EVENT_CHIP_HE1_INPUT_AUTH_INFO_RESIDENCE_CARD_SUFFIX;
                                                break;
                                            case 1:
                                                event = ScanEvent.EVENT_CHIP_HE2_INPUT_AUTH_INFO_RESIDENCE_CARD_SUFFIX;
                                                break;
                                            case 2:
                                                event = ScanEvent.EVENT_CHIP_TO1_INPUT_AUTH_INFO_RESIDENCE_CARD_SUFFIX;
                                                break;
                                            case 3:
                                                event = ScanEvent.EVENT_CHIP_CH1_INPUT_AUTH_INFO_RESIDENCE_CARD_SUFFIX;
                                                break;
                                            case 4:
                                                event = ScanEvent.EVENT_CHIP_TO2_INPUT_AUTH_INFO_RESIDENCE_CARD_SUFFIX;
                                                break;
                                        }
                                    }
                                    if (event != null) {
                                        ChipEvent log = ErrorMapper.mapError(event, null);
                                        ((KpiLogger) logger).logKpi(log);
                                    }
                                }
                                break;
                            }
                        }
                        // Ordinals 0 and 2 accept exactly two uppercase ASCII letters, such as
                        // "AB"; ordinal 1 accepts exactly eight digits, such as "12345678". Any
                        // other step, including END, counts as invalid, so nothing further
                        // happens.
                        boolean valid;
                        switch (step.ordinal()) {
                            case 0:
                                valid = matchesPattern(prefixInput.getText().toString(), "^[A-Z]{2}$");
                                break;
                            case 1:
                                valid = matchesPattern(numberInput.getText().toString(), "^[0-9]{8}$");
                                break;
                            case 2:
                                valid = matchesPattern(suffixInput.getText().toString(), "^[A-Z]{2}$");
                                break;
                            default:
                                valid = false;
                        }
                        // An invalid entry keeps the dialog open on the same step; this code shows
                        // no message.
                        if (valid) {
                            // Advances from ordinal 0 to RESIDENCE_CARD_NUMBER, from 1 to
                            // RESIDENCE_CARD_SUFFIX, and from 2 to END.
                            ResidenceCardField next = null;
                            switch (step.ordinal()) {
                                case 0:
                                    next = ResidenceCardField.RESIDENCE_CARD_NUMBER;
                                    break;
                                case 1:
                                    next = ResidenceCardField.RESIDENCE_CARD_SUFFIX;
                                    break;
                                case 2:
                                    next = ResidenceCardField.END;
                                    break;
                            }
                            step = next;
                            // Before END, the next input is shown; reaching END copies all three
                            // texts out and closes.
                            if (step != ResidenceCardField.END) {
                                showCurrentStep();
                            } else {
                                // Texts are read from all three inputs. A hidden EditText keeps
                                // its text, so earlier entries are still there.
                                String prefix = prefixInput.getText().toString();
                                String number = numberInput.getText().toString();
                                String suffix = suffixInput.getText().toString();
                                ChipResidenceCardInputDataView view = (ChipResidenceCardInputDataView) residenceCardView;
                                view.prefixText.setText(prefix);
                                view.numberText.setText(number);
                                view.suffixText.setText(suffix);
                                // Tells the host's state listener whether the prefix text copied
                                // into the host view is non-empty.
                                view.stateListener.onInputStateChanged(view.prefixText.getText().length() > 0);
                                dismiss();
                            }
                        }
                        break;
                    }
                }
            }
        });

        // The body layout for the mode is inflated into this container. When descriptionResId is
        // not positive, nothing is inflated and the mode's pickers and inputs stay null.
        LinearLayout bodyListView = dialog.findViewById(R.id.dialog_input_auth_info_body);
        int bodyLayoutResId = authType.descriptionResId;
        if (bodyLayoutResId > 0) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied before addView.
            View inflatedView = LayoutInflater.from(getContext()).inflate(bodyLayoutResId, null);
            bodyListView.addView(inflatedView);

            switch (authType.ordinal()) {
                case 0:
                    // Without preset arguments, the birthday starts at HEISEI, jyear 1, year 1989,
                    // month 7, day 1, with the last flag true.
                    if (birthday == null) {
                        birthday = new DateValidator(Era.HEISEI, 1, 1989, 7, 1, true);
                    }
                    yearPicker = inflatedView.findViewById(R.id.chip_dialog_year_picker);
                    yearPicker.setMinValue(0);
                    // The range 0..eraCount() is the same bound the Next handler checks before
                    // indexing eraEntries.
                    yearPicker.setMaxValue(authType.eraCount());
                    monthPicker = inflatedView.findViewById(R.id.chip_dialog_month_picker);
                    monthPicker.setMinValue(1);
                    monthPicker.setMaxValue(12);
                    // Twelve labels for the twelve values 1..12; NumberPicker needs a displayed
                    // value for each value in its range.
                    ArrayList<String> months = new ArrayList<>();
                    for (int month = 1; month <= 12; month++) {
                        months.add(month + "\u6708");
                    }
                    monthPicker.setDisplayedValues(months.toArray(new String[0]));
                    dayPicker = inflatedView.findViewById(R.id.chip_dialog_day_picker);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(31);
                    ArrayList<String> days = new ArrayList<>();
                    // 31 labels for 1..31. The day range stays fixed at 1..31 whatever month is
                    // picked.
                    for (int day = 1; day <= 31; day++) {
                        days.add(day + "\u65e5");
                    }
                    dayPicker.setDisplayedValues(days.toArray(new String[0]));
                    yearSwitchLink = inflatedView.findViewById(R.id.chip_dialog_year_switch_link);
                    // The link gets a ToggleClickListener that holds this dialog.
                    yearSwitchLink.setOnClickListener(new ToggleClickListener(this));
                    // Called last, once every picker and the link exist, because it sets their
                    // values and labels.
                    setupBirthdayPickers();
                    break;
                case 1:
                    expireYearPicker = inflatedView.findViewById(R.id.chip_dialog_number_picker);
                    expireYearPicker.setMinValue(2016);
                    expireYearPicker.setMaxValue(2039);
                    // Wrapping is off, so scrolling stops at 2016 and 2039 instead of cycling.
                    expireYearPicker.setWrapSelectorWheel(false);
                    // expireYear was clamped in onCreate, so this value is always inside the range
                    // just set.
                    expireYearPicker.setValue(expireYear);
                    break;
                case 2:
                    // Focus goes to the code field at once, and onActivityCreated asks for the
                    // keyboard in this mode.
                    securityCodeInput = inflatedView.findViewById(R.id.chip_dialog_input_security_code_edit);
                    securityCodeInput.requestFocus();
                    if (securityCode != null) {
                        securityCodeInput.setText(securityCode);
                    }
                    break;
                case 3:
                    cardImage = inflatedView.findViewById(R.id.chip_dialog_image);
                    prefixInput = inflatedView.findViewById(R.id.chip_dialog_input_prefix);
                    numberInput = inflatedView.findViewById(R.id.chip_dialog_input_number);
                    suffixInput = inflatedView.findViewById(R.id.chip_dialog_input_suffix);
                    // Only prefix and suffix get chipFilters. The number field gets no filter here
                    // and is checked only by the eight-digit pattern on Next.
                    prefixInput.setFilters(ChipInputType.chipFilters);
                    suffixInput.setFilters(ChipInputType.chipFilters);
                    // Shows the field for the starting step that onCreate took from authType.
                    showCurrentStep();
                    break;
            }
        }
        return dialog;
    }
}

/*
 * Collects account details for a registration step and submits them through AccountInfoPresenter.
 * AuthState decides whether the user types the account number: when it is not confirmed and its
 * errorCode is "0", two input fields are shown; otherwise the first stored account's number is
 * shown masked and reused. The text watchers and the birthday picker's listener each re-run
 * isInputValid after every change, so the footer Next button always reflects all fields together.
 * Next calls submitAccountInfo, which builds the request from the fields and the birth date values
 * and hands a new PinInputFragment to the presenter.
 */
package app.registration.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;
import java.util.regex.Pattern;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.AccountInfoBinding;
import app.dialog.BirthdayPickerDialog;
import app.dialog.ConfirmDialog;
import app.analytics.Analytics;
import app.fido.request.ScreenListener;
import app.auth.fido.flow.AccountInfoPresenter;
import app.data.repo.AccountRepository;
import app.security.util.AuthState;
import app.security.util.FormatUtil;

public class AccountInfoFragment extends Fragment {
    public static final String TAG = AccountInfoFragment.class.getSimpleName();
    public TextView titleView;
    public TextView maskedAccountView;
    public EditText accountNumberPart1;
    public EditText accountNumberPart2;
    public View inputAccountView;
    public EditText katakanaNameInput;
    public TextView birthDayText;
    public View nextButton;
    public AccountInfoBinding binding;

    /**
     * Holds the first stored account's number when the number is shown masked; in entry mode
     * submitAccountInfo overwrites it with the two typed parts before padding.
     */
    public String accountNumber = "";

    /**
     * Matches a whole string of one or more characters from ァ through ヾ, so an empty name, a name
     * with spaces or a mixed name such as "ヤマダ太郎" fails.
     */
    public final Pattern katakanaPattern = Pattern.compile("^[ァ-ヾ]+$");

    public ScreenListener callback;

    /**
     * These values seed the birthday picker until the user picks a date; the picker's listener
     * then replaces all three, and submitAccountInfo formats whatever they hold.
     */
    public int birthYear = 1990;
    public int birthMonth = 3;
    public int birthDay = 9;

    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener, or this cast throws ClassCastException.
        callback = ((ScreenListener) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AccountInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the views are not held after the view is gone; handlers that reach binding
        // must only run while the view exists.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View header = binding.includeHeader.tvTitle;
        titleView = (TextView) header;
        accountNumberPart1 = binding.edtKigo;
        accountNumberPart2 = binding.edtBango;
        nextButton = binding.includeFooter.root;
        katakanaNameInput = binding.edtName;
        birthDayText = binding.edtBirthday;
        maskedAccountView = binding.tvAccountNumber;
        inputAccountView = binding.viewBango;
        titleView.setText(R.string.header_title_input_account_info);
        // Resets the repository each time the view is built, before the mode is read from
        // AuthState.
        AccountRepository.getInstance().reset();
        AuthState authState = AuthState.getInstance();
        // Entry mode means not confirmed and errorCode "0"; exactly one of the input view and the
        // masked view is visible.
        boolean isEnterAccountNumber = !authState.confirmed && authState.errorCode.equals("0");
        inputAccountView.setVisibility(isEnterAccountNumber ? View.VISIBLE : View.GONE);
        maskedAccountView.setVisibility(!isEnterAccountNumber ? View.VISIBLE : View.GONE);
        // This is the complement of entry mode, guarded so the first account is read only from a
        // non-null, non-empty list; with an empty list, accountNumber keeps its previous value and
        // the masked view gets no text here.
        if ((AuthState.getInstance().confirmed
            || !AuthState.getInstance().errorCode.equals("0"))
            && AuthState.getInstance().account.accounts != null
            && AuthState.getInstance().account.accounts.size() > 0) {
            accountNumber = AuthState.getInstance().account.accounts.get(0).getAccountNumber();
            String accountNumberViewText = FormatUtil.maskAccountSpaced(accountNumber);
            maskedAccountView.setText(accountNumberViewText);
        }
        // Starts disabled; only the watchers and the date listener below enable it, each through
        // isInputValid.
        nextButton.setEnabled(false);

        accountNumberPart1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus to the second field once the first holds five characters, which is
                // the exact length isInputValid requires for it.
                if (accountNumberPart1.getText().toString().length() == 5) {
                    accountNumberPart2.requestFocus();
                }
                if (isInputValid()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        accountNumberPart2.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isInputValid()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        katakanaNameInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the new text first so a non-katakana name disables Next at once;
                // isInputValid repeats the pattern check on the field's text.
                if (!katakanaPattern.matcher(s).matches()) {
                    nextButton.setEnabled(false);
                } else if (isInputValid()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        bindClickListeners();
    }

    /**
     * Runs at the end of onViewCreated, after binding is set, and wires header back and stop,
     * footer Next and the birthday field.
     */
    public final void bindClickListeners() {
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClicked);
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        binding.includeFooter.root.setOnClickListener(this::onNextClicked);
        binding.edtBirthday.setOnClickListener(this::onBirthDayClicked);
    }

    private void onBackClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        // Leaves the step through the host at once, while stop asks for confirmation first.
        callback.onEnd();
    }

    private void onStopClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        showStopDialog();
    }

    private void onNextClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        submitAccountInfo();
    }

    private void onBirthDayClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "edt_birthday");
        Bundle bundle = new Bundle();
        // Passes year, month and day as a three-element array under "dateVal", so the picker opens
        // on the last chosen or default date.
        bundle.putIntArray("dateVal", new int[]{birthYear, birthMonth, birthDay});

        BirthdayPickerDialog newFragment = new BirthdayPickerDialog();
        newFragment.setArguments(bundle);

        newFragment.setDateSetListener((view, year, month, day) -> {
            // Shows the date with the edt_birth_day format, stores the parts, then re-checks
            // validity, because picking a date may fill the last missing field.
            birthDayText.setText(getString(R.string.edt_birth_day, year, month, day));
            birthYear = year;
            birthMonth = month;
            birthDay = day;

            if (isInputValid()) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        });
        newFragment.show(getFragmentManager(), AccountInfoFragment.class.getSimpleName());
    }

    @SuppressLint("DefaultLocale")
    public final void submitAccountInfo() {
        AuthState authState = AuthState.getInstance();

        // Uses the same entry-mode test as onViewCreated: in entry mode the parts are joined, so
        // "12345" and "678" give "12345678"; otherwise the stored first-account number is used.
        if (!authState.confirmed && authState.errorCode.equals("0")) {
            accountNumber = accountNumberPart1.getText().toString() + accountNumberPart2.getText().toString();
        }

        String kouzabangou = FormatUtil.padToThirteenDigits(accountNumber);
        String katakana = katakanaNameInput.getText().toString();
        // Each value is zero-padded to at least two digits and the year is not shortened, so 1990,
        // 3, 9 gives "19900309".
        String birthday = String.format("%02d%02d%02d", birthYear, birthMonth, birthDay);

        // A new presenter is built for each submission and receives the host callback and a fresh
        // PinInputFragment.
        AccountInfoPresenter accountInfoPresenter = new AccountInfoPresenter(getActivity(), callback, PinInputFragment.newInstance());
        accountInfoPresenter.requestAccountInfo(kouzabangou, katakana, birthday);
    }

    public final void showStopDialog() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The message depends on whether errorCode is "0"; confirming asks the host to refresh,
        // and cancelling only closes the dialog.
        ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(AuthState.getInstance().errorCode.equals("0") ? R.string.message_stop_register
                        : R.string.message_stop_register_ekyc),
                true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        callback.onRefresh();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(fragmentManager, "");
    }

    public final boolean isInputValid() {
        AuthState authState = AuthState.getInstance();

        // In entry mode the first part, trimmed, must be exactly five characters and the second at
        // least two, so "12345"/"6" fails and "12345"/"67" passes; the name must also be non-empty
        // katakana and the birthday text non-empty.
        if (!authState.confirmed && authState.errorCode.equals("0")) {
            return !accountNumberPart1.getText().toString().isEmpty()
                    && accountNumberPart1.getText().toString().trim().length() == 5
                    && !accountNumberPart2.getText().toString().isEmpty()
                    && accountNumberPart2.getText().toString().trim().length() >= 2
                    && !katakanaNameInput.getText().toString().isEmpty()
                    && katakanaPattern.matcher(katakanaNameInput.getText().toString()).matches()
                    && !birthDayText.getText().toString().isEmpty();
        } else {
            // Outside entry mode the account number is fixed, so only the name and birthday are
            // checked.
            return !katakanaNameInput.getText().toString().isEmpty()
                    && katakanaPattern.matcher(katakanaNameInput.getText().toString()).matches()
                    && !birthDayText.getText().toString().isEmpty();
        }
    }
}

/*
 * Shows the terms of use and privacy policy, and lets the user continue only after both checkboxes
 * are ticked. newInstance encodes both texts to Base64 and puts them into the arguments with the
 * date and flag, and onViewCreated reads them back into fields. On next, the agreement and its
 * date are saved to AppPrefs, which lets RegisterIntroFragment skip this screen later while the
 * server date is not newer. When the appUpdate flag is set, empty fields of pending accounts are
 * filled with defaults and the completion screen follows. Otherwise the next screen depends on
 * AuthState's confirmed flag, its errorCode and whether the contract is active. The host activity
 * must implement ScreenListener.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.TermBinding;
import app.analytics.Analytics;
import app.bank.fido.client.ui.WebViewDialog;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.model.account.CustomerAccount;
import app.data.repo.AccountRepository;
import app.security.util.AuthState;
import app.helper.AppPrefs;

/**
 * Handle information of user terms and condition.<br>
 *
 *・型：フラグメント<br>
 *・画面概要：利用規約画面の表示を行う。<br>
 */

public class RegisterTermsFragment extends Fragment {

    private static final String TAG = RegisterTermsFragment.class.getSimpleName();

    private CheckBox termsCheck;
    private CheckBox privacyCheck;
    /**
     * Terms date from the arguments; saved as the agreement date on next.
     */
    private String dateTime = "";
    private View nextButton;
    /**
     * Chooses which next-click path runs: filling in account defaults or normal routing.
     */
    private boolean appUpdate = false;
    private String terms = "";
    private ScreenListener callback;
    private TextView titleView;

    /**
     * Holds the Base64 form of the policy text, just as terms holds the Base64 terms.
     */
    private String privacyHtml = "";

    private TermBinding binding;


    public RegisterTermsFragment() {
        // required
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        callback = (ScreenListener) context;
    }

    /**
     * term and privacyPolicyText must be non-null, since getBytes is called on them.
     * Base64.DEFAULT wraps long output with line breaks.
     */
    public static RegisterTermsFragment newInstance(String term, String date, boolean appUpdate, String privacyPolicyText) {

        RegisterTermsFragment fragment = new RegisterTermsFragment();
        byte[] data = term.getBytes(StandardCharsets.UTF_8);
        String base64Term = Base64.encodeToString(data, Base64.DEFAULT);
        byte[] data2 = privacyPolicyText.getBytes(StandardCharsets.UTF_8);
        String base64Privacy = Base64.encodeToString(data2, Base64.DEFAULT);

        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated.
        args.putString("Terms", base64Term);
        args.putString("DateTime", date);
        args.putBoolean("AppUpdate", appUpdate);
        args.putString("privacyHtml", base64Privacy);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = TermBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, so returning from a dialog or another screen is counted again.
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = binding.includeHeader.tvTitle;
        termsCheck = binding.termCheck;
        privacyCheck = binding.privacyCheck;
        nextButton = binding.includeFooter.btnNext;

        titleView.setText(R.string.header_title_rules);
        // Disabled until both checkboxes are ticked; the check listeners turn it back on.
        nextButton.setEnabled(false);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults of empty text and false.
        if (args != null) {
            terms = args.getString("Terms");
            dateTime = args.getString("DateTime");
            appUpdate = args.getBoolean("AppUpdate");
            args.getBoolean("PinRegistered");
            privacyHtml = args.getString("privacyHtml");
        }

        View stopButton = view.findViewById(R.id.header_btn_stop);
        // The stop button is hidden while AuthState reports locked.
        if (AuthState.getInstance().locked) {
            stopButton.setVisibility(View.GONE);
        } else {
            stopButton.setVisibility(View.VISIBLE);
        }

        bindClickListeners();
        bindCheckListeners();

    }

    private void bindCheckListeners() {
        binding.termCheck.setOnCheckedChangeListener(this::onTermsToggled);
        binding.privacyCheck.setOnCheckedChangeListener(this::onPrivacyToggled);
    }

    private void bindClickListeners() {
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnTerm.setOnClickListener(this::onTermsClicked);
        binding.btnPrivacy.setOnClickListener(this::onPrivacyClicked);
        binding.includeFooter.btnNext.setOnClickListener(this::onNextClicked);
    }

    private void onTermsToggled(CompoundButton button, boolean isChecked) {
        // Reads both checkboxes instead of using isChecked, so either toggle gives the same
        // result: enabled only when both are ticked.
        nextButton.setEnabled(termsCheck.isChecked() && privacyCheck.isChecked());
    }

    private void onPrivacyToggled(CompoundButton button, boolean isChecked) {
        nextButton.setEnabled(termsCheck.isChecked() && privacyCheck.isChecked());
    }

    /**
     * Shows the same stop confirmation as the intro screen; confirming calls the host's onRefresh.
     */
    private void showStopDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString((AuthState.getInstance().errorCode.equals("0") ? R.string.message_stop_register : R.string.message_stop_register_ekyc)),
                true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                callback.onRefresh();
            }

            @Override
            public void onCancel() {
                // nothing to process
            }
        });
        dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
    }

    private void onStopClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        showStopDialog();
    }

    private void onBackClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        // Back is left to the host through onEnd rather than popped here.
        callback.onEnd();
    }

    private void onTermsClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_term");
        // The terms are passed to the dialog still Base64-encoded, exactly as stored in the
        // arguments.
        WebViewDialog dialog = WebViewDialog.newInstance(getString(R.string.term_text2), terms, "");
        dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
    }

    private void onPrivacyClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_privacy");
        WebViewDialog dialog = WebViewDialog.newInstance(getString(R.string.term_text4), privacyHtml, "");
        dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
    }

    private void onNextClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        // Saving the agreement flag and this date is what makes the intro's date comparison skip
        // the terms until the server sends a newer date.
        AppPrefs.getInstance().setTermAgreed(true);
        AppPrefs.getInstance().setTermDateTime(dateTime);
        if (appUpdate) {
            // fill in default values for stored accounts that lack them
            List<CustomerAccount> accounts = AccountRepository.getInstance().getPendingAccounts();
            if (!accounts.isEmpty() && accounts.size() > 0) {
                for (int i = 0; i < accounts.size(); i++) {
                    // Each missing field is set and the account is saved right away, so an account
                    // missing all three fields is saved three times.
                    if (accounts.get(i).identityCheckStatus == null || accounts.get(i).identityCheckStatus.isEmpty()) {
                        accounts.get(i).identityCheckStatus = "0";
                        AccountRepository.getInstance().updateAccount(accounts.get(i));
                    }
                    if (accounts.get(i).authMethod == null || accounts.get(i).authMethod.isEmpty()) {
                        accounts.get(i).authMethod = "1";
                        AccountRepository.getInstance().updateAccount(accounts.get(i));
                    }
                    if (accounts.get(i).aaid == null || accounts.get(i).aaid.isEmpty()) {
                        accounts.get(i).aaid = "9999#9999";
                        AccountRepository.getInstance().updateAccount(accounts.get(i));
                    }
                }
            }
            // reset app update flag
            AppPrefs.getInstance().setAppUpdateFromV9(false);

            // Goes to the completion screen with UpdatePasscode; this call passes false as the
            // second argument, while the routing below passes true.
            callback.showFragment(RegistrationCompleteFragment.newInstance(RegistrationCompleteFragment.CompleteType.UpdatePasscode), false);
        } else {
            // Shows account info only when the contract is active and the user is either confirmed
            // or has an errorCode other than "0". For example, errorCode "2" with an active
            // contract goes to account info, while errorCode "0" without confirmation goes to
            // method selection without checking the contract.
            if((AuthState.getInstance().confirmed || !(AuthState.getInstance().errorCode.equals("0"))) && (AuthState.getInstance().account.isContractActive())) {
                callback.showFragment(AccountInfoFragment.newInstance(), true);
            } else {
                callback.showFragment(SelectMethodFragment.newInstance(), true);
            }
        }
    }
}

/*
 * Lets the user pick one of two radio options about using a passcode, in one of two modes that
 * newInstance stores as a RegisterPassType. onCreateView reads the mode from the arguments.
 * onViewCreated then collects the views, calls setupViews to set the texts and visibility for the
 * mode and keep next disabled until an option is checked, and calls bindClickListeners to wire the
 * buttons. On next, the option held in skipOption opens SecurityCodeScreen. The other option shows
 * a confirm dialog in Update mode and opens RegistrationCompleteFragment otherwise.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.ui.binding.FooterBinding;
import app.ui.binding.HeaderBackStopTitleBinding;
import app.ui.binding.RegUsePasswordBinding;

/**
 * パスコード用途選択画面
 */
public class PasscodeRegisterFragment extends Fragment {


    /**
     * Update switches the texts, hides the help and stop buttons, and turns the second option's
     * next into a confirm dialog; every other mode value follows the Register path.
     */
    public enum RegisterPassType {
        // 登録
        Register,
        // 更新
        Update
    }

    public static final String screenTag = PasscodeRegisterFragment.class.getSimpleName();

    public RegUsePasswordBinding binding;
    public ScreenListener listener;
    public TextView titleView;
    public TextView descriptionText;
    public TextView nextLabel;
    public View helpButton;
    public View stopButton;
    public View backButton;
    public View nextButton;
    public RadioGroup optionGroup;
    public RadioButton skipOption;
    /**
     * Defaults to Register when there are no arguments; a Bundle without the key sets it to null,
     * and null matches no Update check, so it behaves like Register.
     */
    public RegisterPassType passType = RegisterPassType.Register;

    private void onOptionChanged(@NonNull RadioGroup group, int selectedId) {
        // The selected id is logged as "btn_non_agree" when it is R.id.btn_non_agree and as
        // "btn_agree" for any other id.
        Analytics.getInstance().logSelectContent(screenTag, selectedId == R.id.btn_non_agree ? "btn_non_agree" : "btn_agree");
        // Only in Update mode does the label change with the choice: non-agree shows OK and the
        // other option shows Next; in Register mode it keeps its layout text.
        if (passType == RegisterPassType.Update) {
            // 登録しないの場合
            nextLabel.setText(selectedId == R.id.btn_non_agree ? R.string.ok : R.string.button_next);
        }
        // Next is disabled in setupViews and enabled only here, so it cannot be tapped before an
        // option has been chosen.
        nextButton.setEnabled(true);
    }

    private void onBackClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "header_btn_back");
        listener.onEnd();
    }

    private void onStopClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "header_btn_stop");
        showStopDialog();
    }

    private void onNextClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "btn_next");
        // 登録選択->PIN登録
        if (optionGroup.getCheckedRadioButtonId() == skipOption.getId()) {
               // skipOption is bound to btnAgree, so choosing that button opens SecurityCodeScreen
               // with 0, false and false; this is the only transition here that passes true to
               // showFragment.
               listener.showFragment(SecurityCodeScreen.newInstance(
                       0,
                    false,
                    false), true);
        } else {
            // Any other checked option reaches this branch: Update mode asks for confirmation,
            // while Register or a null mode goes straight to RegistrationCompleteFragment with
            // CompleteType.RegPasscode.
            if (passType == RegisterPassType.Update) {
                // 登録しないを選択
                // 画面遷移なし
                FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                // The local named listener hides the field, so the callback uses getListener.
                ConfirmDialog.ConfirmListener listener =
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming refreshes the host; cancelling keeps the user on this
                                // screen with the selection unchanged.
                                getListener().onRefresh();
                            }

                            @Override
                            public void onCancel() {
                            }
                        };
                ConfirmDialog.newInstance(
                        getString(R.string.message_title_dialog_warning),
                        getString(R.string.message_not_register_passcode),
                        true, listener)
                        .show(fm, "");
            } else {
                // 登録しないを選択
                listener.showFragment(RegistrationCompleteFragment.newInstance(
                                RegistrationCompleteFragment.CompleteType.RegPasscode),
                        false);
            }
        }
    }

    public static PasscodeRegisterFragment newInstance(RegisterPassType type) {
        PasscodeRegisterFragment fragment = new PasscodeRegisterFragment();
        Bundle args = new Bundle();
        // The enum is stored as a Serializable under the same key that onCreateView reads.
        args.putSerializable("RegisterPassType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.listener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = RegUsePasswordBinding.inflate(inflater, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read in onCreateView, before onViewCreated calls setupViews, so the mode is known
            // when the texts are chosen.
            passType = (RegisterPassType) bundle.getSerializable("RegisterPassType");
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), screenTag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HeaderBackStopTitleBinding header = binding.includeHeader;
        titleView = header.tvTitle;
        descriptionText = binding.textview1;
        FooterBinding footer = binding.includeFooter;
        nextLabel = footer.tvNext;
        helpButton = binding.viewStep.root;
        stopButton = header.btnStop;
        backButton = header.btnBack;
        nextButton = footer.root;
        optionGroup = binding.rdgGroupChoose;
        skipOption = binding.btnAgree;

        setupViews();
        bindClickListeners();
    }

    public final void setupViews() {
        // The Register title is set first and replaced in Update mode.
        titleView.setText(R.string.header_title_confirm_pass);

        if (passType == RegisterPassType.Update) {
            titleView.setText(R.string.header_title_re_confirm_pass_code);
            descriptionText.setText(R.string.re_confirm_use_password_text_1);
            binding.textview2.setText(R.string.re_confirm_use_password_text_2);
            binding.textview3.setText(R.string.re_confirm_use_password_text_3);
            binding.textview4.setText(R.string.re_confirm_use_password_text_4);
            binding.textview5.setText(R.string.re_confirm_use_password_text_5);
            nextLabel.setText(R.string.ok);
            helpButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
        }


        // The back button is hidden in both modes, although bindClickListeners still wires it.
        backButton.setVisibility(View.GONE);

        nextButton.setEnabled(false);
        // The change listener is attached after next is disabled; only a later change of selection
        // enables next.
        optionGroup.setOnCheckedChangeListener(this::onOptionChanged);

    }

    public final void bindClickListeners() {
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClicked);
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        binding.includeFooter.root.setOnClickListener(this::onNextClicked);
    }

    /**
     * The stop button is hidden in Update mode, so this dialog can only be opened in Register
     * mode.
     */
    public final void showStopDialog() {
        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        ConfirmDialog.ConfirmListener listener =
        new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getListener().onRefresh();
            }

            @Override
            public void onCancel() {
            }
        };
        ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(R.string.message_stop_register_passcode),  true, listener)
                .show(fm, "");
    }

    /**
     * Used by the dialog callbacks because locals named listener hide the field in the methods
     * that build them.
     */
    private ScreenListener getListener() {
        return this.listener;
    }
}

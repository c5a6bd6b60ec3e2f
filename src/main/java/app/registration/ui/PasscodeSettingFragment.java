package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.callbacks.ProgressListener;
import app.data.repo.AccountRepository;
import app.fido.request.ScreenListener;
import app.ui.binding.SettingPasscodeBinding;

/**
 * Passcode settings: shows whether a passcode is registered, registers or changes it, and turns it
 * off. Every step runs in SecurityCodeScreen from settings, which hands back here when done.
 */
public class PasscodeSettingFragment extends Fragment {

    public static final String TAG = PasscodeSettingFragment.class.getSimpleName();

    public ScreenListener listener;
    public SettingPasscodeBinding binding;

    public static PasscodeSettingFragment newInstance() {
        return new PasscodeSettingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SettingPasscodeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.includeHeader.tvTitle.setText(R.string.header_title_confirm_pass);
        binding.includeHeader.btnBack.setOnClickListener(v -> listener.onEnd());
        binding.btNewEditPass.setOnClickListener(v -> openSecurityCode(isRegistered() ? 1 : 0));
        updateStatus();
    }

    private boolean isRegistered() {
        return !AccountRepository.getInstance().getStoredPinHash().isEmpty();
    }

    /**
     * Shows the stored state. The radio listener is off while the state is set, so only the
     * user's own choice opens a screen.
     */
    public final void updateStatus() {
        boolean registered = isRegistered();
        binding.rdgGroupChoose.setOnCheckedChangeListener(null);
        binding.rdgGroupChoose.check(registered ? R.id.btn_agree : R.id.btn_non_agree);
        binding.rdgGroupChoose.setOnCheckedChangeListener(this::onUseChanged);
        binding.tvRegisteredStatus.setText(registered ? R.string.re_confirm_use_password_text_3 : R.string.re_confirm_use_password_text_4);
        binding.btNewEditPass.setText(registered ? R.string.header_title_register_change_pass_code : R.string.header_title_register_pass_code);
    }

    /**
     * Choosing to use a passcode registers one (mode 0); choosing not to asks for the current one
     * (mode 3), which clears it. The radios show the stored state until that screen completes.
     */
    private void onUseChanged(RadioGroup group, int checkedId) {
        boolean use = checkedId == R.id.btn_agree;
        updateStatus();
        if (use != isRegistered()) {
            openSecurityCode(use ? 0 : 3);
        }
    }

    private void openSecurityCode(int mode) {
        SecurityCodeScreen screen = SecurityCodeScreen.newInstance(mode, true, false);
        screen.setResultHandler(new ProgressListener() {
            @Override
            public void onLoadingChanged(boolean isVisible) {
                updateStatus();
            }

            @Override
            public void onComplete() {
                updateStatus();
            }
        });
        listener.showFragment(screen, true);
    }
}

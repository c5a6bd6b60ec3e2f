/*
 * Shows the final registration screen and sets its texts, sections and icon from the CompleteType
 * given to newInstance. onViewCreated reads the type from the arguments, lets AuthState's
 * errorCode override it, and then applies one layout variant for each type. The footer button
 * always hands control back to the host's onRefresh.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.RegCompleteBinding;
import app.analytics.Analytics;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;

public class RegistrationCompleteFragment extends Fragment {

    public static String TAG = RegistrationCompleteFragment.class.getSimpleName();
    public TextView titleView;
    public View headerView;
    public View topButton;
    public ScreenListener callback;
    public TextView topButtonText;
    public TextView messageText;
    public TextView updateMessageText;
    public ImageView iconImage;
    public View updateSuccessSection;
    public View completeSection;
    public RegCompleteBinding binding;

    /**
     * Stores the type as a Serializable under "CompleteType", the same key onViewCreated reads
     * back.
     */
    public static RegistrationCompleteFragment newInstance(CompleteType completeType) {
        RegistrationCompleteFragment fragment = new RegistrationCompleteFragment();

        Bundle args = new Bundle();
        args.putSerializable("CompleteType", completeType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = ((ScreenListener) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RegCompleteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        titleView = binding.includeHeader.tvTitle;
        headerView = binding.viewStep.layoutStep;
        topButton = binding.includeFooter.root;
        topButtonText = binding.includeFooter.tvNext;
        messageText = binding.textExplain;
        updateMessageText = binding.textComplete;
        iconImage = binding.imgComplete;
        updateSuccessSection = binding.updateVersion;
        completeSection = binding.newVersion;

        titleView.setText(R.string.header_title_register_success);
        topButtonText.setText(R.string.button_label_top_screen);
        // Enabled from the start, since this screen takes no input.
        topButton.setEnabled(true);

        // With no type in the arguments, the view keeps its layout defaults apart from the title
        // and button texts set above, and the errorCode override is skipped.
        if (getArguments().getSerializable("CompleteType") != null) {
            CompleteType completeType = (CompleteType) getArguments().getSerializable("CompleteType");
            final String errorCode = AuthState.getInstance().errorCode;
            // errorCode "2" forces the self-confirm variant whatever type the caller passed; for
            // example, RegDefault with errorCode "2" shows register_finished_text5.
            if (errorCode.equals("2")) {
                completeType = CompleteType.selfConfirm;
            }

            switch (completeType) {
                case RegPasscode://passcode登録完了
                case RegDefault://Default登録完了
                    // accountStatus "2" gives both registration types the same
                    // register_finished_text6 message; only other statuses tell passcode
                    // registration from default registration.
                    if (AuthState.getInstance().account.accountStatus.equals("2")) {
                        updateSuccessSection.setVisibility(View.GONE);
                        completeSection.setVisibility(View.VISIBLE);
                        messageText.setText(R.string.register_finished_text6);
                    } else {
                        switch (completeType) {
                            case RegPasscode://passcode登録完了
                                updateSuccessSection.setVisibility(View.GONE);
                                completeSection.setVisibility(View.VISIBLE);
                                messageText.setText(R.string.register_finished_text3);
                                break;
                            case RegDefault://Default登録完了
                                updateSuccessSection.setVisibility(View.GONE);
                                completeSection.setVisibility(View.VISIBLE);
                                messageText.setText(R.string.register_finished_text2);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case UpdatePasscode://passcode更新完了
                    // The update variant hides the step header, shows the update section, swaps
                    // the title and the ic_complete icon, and also sets messageText to
                    // register_finished_text2.
                    messageText.setText(R.string.register_finished_text2);
                    headerView.setVisibility(View.GONE);
                    updateSuccessSection.setVisibility(View.VISIBLE);
                    completeSection.setVisibility(View.GONE);
                    titleView.setText(R.string.header_title_register_update_success);
                    updateMessageText.setText(R.string.register_finished_text4);
                    iconImage.setImageResource(R.drawable.ic_complete);
                    break;
                case selfConfirm://本人確認完了
                    updateSuccessSection.setVisibility(View.GONE);
                    completeSection.setVisibility(View.VISIBLE);
                    messageText.setText(R.string.register_finished_text5);
                    break;
                default:
                    break;
            }
        }

        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeFooter.root.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        // Makes the same host call as confirming stop on the account-info screen.
        callback.onRefresh();
    }

    /**
     * The values passed through the arguments bundle; enums are Serializable, so putSerializable
     * accepts them directly.
     */
    public enum CompleteType {
        RegPasscode,
        RegDefault,
        UpdatePasscode,
        selfConfirm
    }
}

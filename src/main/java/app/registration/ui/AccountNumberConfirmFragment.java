/*
 * Shows the account number held in the shared AuthState so the user can confirm it, and then
 * starts FIDO authentication with the out-of-band data the fragment was created with. newInstance
 * stores that data in the argument Bundle, and onAttach takes the hosting activity as the
 * ScreenListener that every navigation call goes through. onViewCreated fills the header, account
 * text and footer from the view binding and only then wires the buttons. Back calls onEnd, stop
 * asks for confirmation before onRefresh, and next hands the data to a new FidoAuthFlow together
 * with a new AuthCompleteFragment.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.auth.fido.flow.FidoAuthFlow;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;
import app.security.util.FormatUtil;
import app.ui.binding.ConfirmAccountNumberBinding;

/**
 * 口座番号確認画面
 */
public class AccountNumberConfirmFragment extends Fragment {
    /**
     * Simple class name, used as the screen key for every analytics event logged by this fragment.
     */
    public static final String screenTag = AccountNumberConfirmFragment.class.getSimpleName();
    /**
     * Hosting activity, cast in onAttach; every click handler calls through it, so it is only
     * usable once the fragment is attached.
     */
    public ScreenListener listener;
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so the views it holds are only
     * reachable between those two calls.
     */
    public ConfirmAccountNumberBinding binding;
    public TextView titleView;
    public TextView accountNumberText;
    public View nextButton;
    public TextView noticeText;

    private void onBackClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "header_btn_back");
        listener.onEnd();
    }

    private void onStopClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag,"header_btn_stop");
        showStopDialog();
    }

    private void onNextClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "btn_next");
        // A new FidoAuthFlow is built on each tap from the current activity, the listener and a
        // fresh AuthCompleteFragment.
        FidoAuthFlow authPresenter = new FidoAuthFlow(getActivity(), listener, AuthCompleteFragment.newInstance());
        Bundle b = getArguments();
        // A fragment created without arguments logs the tap but starts no authentication.
        if (b != null) {
            // The key must match the one written in newInstance; a missing key yields null, which
            // is passed on to startAuthentication unchanged.
            String oob = b.getString("OobData");
            authPresenter.startAuthentication(oob);
        }
    }

    public static AccountNumberConfirmFragment newInstance(String oobData) {
        AccountNumberConfirmFragment fragment = new AccountNumberConfirmFragment();
        Bundle args = new Bundle();
        args.putString("OobData", oobData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that does not implement ScreenListener fails here with a
        // ClassCastException.
        this.listener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ConfirmAccountNumberBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view tree so the fragment does not keep it alive while it sits
        // without a view.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs the screen view again.
        Analytics.getInstance().logScreenView(getActivity(), screenTag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = binding.header.tvTitle;
        accountNumberText = binding.tvAccountNumberConfirm;
        nextButton = binding.footer.root;
        noticeText = binding.footer.tvNext;

        titleView.setText(R.string.header_title_account_number_confirm);
        // Read from the AuthState singleton when the view is created, so it shows whatever account
        // was stored earlier in the flow.
        accountNumberText.setText(FormatUtil.formatCardNumber(AuthState.getInstance().account.getAccountNumber(),false));
        noticeText.setText(R.string.account_number_confirm_screen_text_4);
        // Nothing has to be entered on this screen, so next is usable at once.
        nextButton.setEnabled(true);

        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.header.btnBack.setOnClickListener(this::onBackClicked);
        binding.header.btnStop.setOnClickListener(this::onStopClicked);
        // The footer root is the same view as nextButton.
        binding.footer.root.setOnClickListener(this::onNextClicked);
    }

    public final void showStopDialog() {
        // Throws a NullPointerException if the fragment is no longer attached to an activity when
        // stop is tapped.
        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        ConfirmDialog.ConfirmListener listener =
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming refreshes the host; cancelling does nothing and leaves the
                        // user on this screen.
                        getListener().onRefresh();
                    }
                    @Override
                    public void onCancel() {
                    }
                };
        ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(R.string.message_stop_login),
                true,listener).show(fm, "");
    }

    /**
     * The dialog callback uses this accessor because the local variable named listener in
     * showStopDialog hides the field inside that method.
     */
    private ScreenListener getListener() {
        return this.listener;
    }
}

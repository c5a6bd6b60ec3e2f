/*
 * Offers two ways to continue. The account-number option always opens AccountInfoFragment. The
 * customer-number option opens AccountNumberFragment or asks CustomerNumberPresenter for the
 * customer number, depending on AuthState.confirmed and errorCode. onViewCreated sets the title
 * and both option labels from the view binding and then calls bindClickListeners, which wires
 * stop, back and the two options. Back calls onEnd on the host, and stop confirms before calling
 * onRefresh.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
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
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.auth.fido.flow.CustomerNumberPresenter;
import app.bank.fido.client.ui.AuthInfoScreen;
import app.security.util.AuthState;
import app.ui.binding.HeaderBackStopTitleBinding;
import app.ui.binding.RegSelectMethodBinding;

/**
 * 認証方法選択
 */
public class SelectMethodFragment extends Fragment
{
    /**
     * An instance field rather than a static one as on the other screens, but it holds the same
     * simple class name used as the analytics key.
     */
    public String screenTag = SelectMethodFragment.class.getSimpleName();
    public RegSelectMethodBinding binding;
    public ScreenListener listener;
    public TextView titleView;
    /**
     * Each option is an included layout whose label has the id tv_next.
     */
    public View firstOptionView;

    public View secondOptionView;

    public SelectMethodFragment()
    {
    }

    private void onStopClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag,  "header_btn_stop");
        showStopDialog();
    }

    private void onBackClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag,  "header_btn_back");
        listener.onEnd();
    }

    private void onAccountNumberClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag,  "btnKouzaBangou");
        // Adds AccountInfoFragment with true passed to showFragment, as the AccountNumberFragment
        // route also does.
        listener.showFragment(AccountInfoFragment.newInstance(), true);
    }

    private void onCustomerNumberClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "btnOkyakusamaBangou");
        // Account-number entry is chosen only when confirmed is false and errorCode is "0". For
        // example, confirmed false with errorCode "1", or confirmed true with "0", both start
        // authentication instead.
        if (!AuthState.getInstance().confirmed && AuthState.getInstance().errorCode.equals("0")) {
            // 口座番号入力へ
            listener.showFragment(AccountNumberFragment.newInstance(), true);
        } else  {
            // 認証開始
            startAuthentication();
        }
    }

    public static SelectMethodFragment newInstance()
    {
        return new SelectMethodFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement ScreenListener fails here with a ClassCastException.
        this.listener = (ScreenListener) context;
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = RegSelectMethodBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onResume()
    {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), screenTag);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        HeaderBackStopTitleBinding header = binding.includeHeader;
        titleView = header.tvTitle;
        View backButton = header.btnBack;
        firstOptionView = binding.btnKouzaBangou.root;
        secondOptionView = binding.btnOkyakusamaBangou.root;

        titleView.setText(R.string.header_title_select_method);
        // Both option layouts contain a view with the id tv_next, so each lookup is made inside
        // its own option root to get the right label.
        TextView firstOptionLabel = firstOptionView.findViewById(R.id.tv_next);
        firstOptionLabel.setText(R.string.select_method_text_1);
        // Aligns the label to the start edge and centres it vertically within its button.
        firstOptionLabel.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);


        TextView secondOptionLabel = secondOptionView.findViewById(R.id.tv_next);
        secondOptionLabel.setText(R.string.select_method_text_4);
        secondOptionLabel.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);

        bindClickListeners();
    }

    public final void startAuthentication() {
        // A new presenter is built on each call, with the activity, the listener and a fresh
        // AuthInfoScreen, and it is given the account number currently held in AuthState.
        CustomerNumberPresenter presenter = new CustomerNumberPresenter(getActivity(), listener, AuthInfoScreen.newInstance());
        presenter.requestCustomerNumber(AuthState.getInstance().account.getAccountNumber());
    }

    public final void bindClickListeners() {
        // The back and stop buttons are both wired here and are not hidden on this screen, unlike
        // on the confirm and passcode screens.
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnKouzaBangou.root.setOnClickListener(this::onAccountNumberClicked);
        binding.btnOkyakusamaBangou.root.setOnClickListener(this::onCustomerNumberClicked);
    }

    public final void showStopDialog()
    {
        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // errorCode "0" picks the registration stop message and any other value picks the ekyc
        // variant; in either case, confirming only calls onRefresh.
        String messageId = AuthState.getInstance().errorCode.equals("0") ?
                getString(R.string.message_stop_register) : getString(R.string.message_stop_register_ekyc);
        ConfirmDialog.ConfirmListener listener =
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Reaches the host through getListener because the local named listener
                        // hides the field in this method.
                        getListener().onRefresh();
                    }

                    @Override
                    public void onCancel() {
                    }
                };
        ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                messageId,  true, listener)
                .show(fm, "");
    }

    private ScreenListener getListener() {
        return this.listener;
    }
}

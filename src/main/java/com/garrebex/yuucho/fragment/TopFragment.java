/*
 * Runs the app's top screen: it binds the views, enables or disables the biometric, QR-code and
 * user-info buttons depending on whether the session account is registered, and resumes any
 * request stored in the AuthPrefs singleton. A stored auth request with a callback URL starts the
 * biometric flow, and a stored request code with a callback URL starts the PIN task. With no
 * stored request, a registration flow starts instead. Every flow reports through the host
 * activity, which onAttach casts to AuthCallback. A successful authentication clears AuthPrefs,
 * opens the return URL and finishes the activity, while onTouch only swaps arrow images and never
 * consumes the event.
 */
package com.garrebex.yuucho.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrotro.android.client.appsdk.ResultType;
import com.garrebex.yuucho.activity.MainActivity;
import com.garrebex.yuucho.auth.ApiError;
import com.garrebex.yuucho.auth.ApiResponse;
import com.garrebex.yuucho.auth.AuthCallback;
import com.garrebex.yuucho.auth.model.AuthMethod;
import com.garrebex.yuucho.auth.prefs.AuthPrefs;
import com.garrebex.yuucho.auth.flow.BiometricAuthFlow;
import com.garrebex.yuucho.auth.flow.BiometricRegisterTask;
import com.garrebex.yuucho.auth.flow.RegistrationFlow;
import com.garrebex.yuucho.session.AccountInfo;
import com.garrebex.yuucho.session.AccountInfo2;
import com.garrebex.yuucho.session.SessionManager;
import com.garrebex.yuucho.util.AccountNumberFormatter;
import com.garrebex.yuucho.util.AppLogger;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * The Main top fragment
 */
public class TopFragment extends Fragment implements View.OnTouchListener {

    private static final String TAG = "TopFragment";

    /**
     * These fields are assigned by TopFragment_ViewBinding during ButterKnife.bind, so they must
     * stay non-private and are valid only after onCreateView has bound them.
     */
    @BindView(R.id.view_btn_biometric) View btnBiometric;
    @BindView(R.id.view_btn_qrcode) View btnQRCode;
    @BindView(R.id.bt_user_info) Button btnInfo;
    @BindView(R.id.tv_version) TextView tvVersion;
    @BindView(R.id.imv_arrow_top1) ImageView imgArrowUp1;
    @BindView(R.id.imv_arrow_top2) ImageView imgArrowUp2;

    /**
     * The host activity, set in onAttach; every flow callback forwards to it, so it must be set
     * before any flow reports back.
     */
    AuthCallback listener;

    public static TopFragment newInstance() {
        return new TopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        ButterKnife.bind(this, view);
        tvVersion.setText(String.format(getString(R.string.top_screen_text_version), "1.0.0"));

        // Only the two arrow buttons get this listener. Because onTouch always returns false, the
        // click listeners installed by the binding still receive the tap.
        btnBiometric.setOnTouchListener(this);
        btnQRCode.setOnTouchListener(this);

        // This must come after ButterKnife.bind, because it writes to the bound views.
        updateButtonState();
        AccountInfo accountInfo = SessionManager.getInstance().getAccountInfo();
        // Resuming needs both a stored request and a registered account, and the overlay is shown
        // before either flow starts.
        if ((AuthPrefs.getInstance().hasRequest()) && (accountInfo.isRegistered())) {
            ((MainActivity) getActivity()).showOverlay();
            // The biometric branch is tested first, so it wins when both an auth request and a
            // request code are stored. If the callback URL is empty, neither flow starts although
            // the overlay is already shown.
            if (!AuthPrefs.getInstance().getAuthRequest().isEmpty() && !AuthPrefs.getInstance().getCallbackUrl().isEmpty()) {
                // biometric operation
                startBiometricAuth();
            } else if (!AuthPrefs.getInstance().getRequestCode().isEmpty() && !AuthPrefs.getInstance().getCallbackUrl().isEmpty()) {
                // PIN operation
                startPinAuth();
            }
        } else {
            AppLogger.debug(TAG, "App not registered yet. Cannot authenticate.");
        }

        // This test is separate from the block above, so whenever no request is stored,
        // registration starts on every view creation whether or not the account is registered.
        if (!AuthPrefs.getInstance().hasRequest()) {
            startRegistration();
        }

        return view;
    }

    /**
     * The binding's debouncing listeners route clicks on these five ids here, and the switch picks
     * the action by view id.
     */
    @OnClick({R.id.view_btn_biometric, R.id.view_btn_qrcode, R.id.bt_user_info, R.id.header_notification, R.id.bt_retry_register_pin})
    public void onClick(View view) {
        MainActivity activity;
        switch (view.getId()) {
            case R.id.view_btn_biometric:
                // Clearing first drops any stored request and callback URL before request code "1"
                // is set, so a manual start never reuses an earlier callback.
                AuthPrefs.getInstance().clear();
                AuthPrefs.getInstance().setRequestCode("1");
                startBiometricAuth();
                break;
            case R.id.view_btn_qrcode:
                AuthPrefs.getInstance().clear();
                // requireNonNull fails with a NullPointerException if the fragment is detached,
                // before the cast is attempted.
                activity = (MainActivity) Objects.requireNonNull(getActivity());
                activity.showFragment(new QRCodeFragment(), true);
                break;
            case R.id.bt_user_info:
                activity = (MainActivity) Objects.requireNonNull(getActivity());
                activity.showFragment(new UserInfoFragment(), true);
                break;
            case R.id.header_notification:
                activity = (MainActivity) Objects.requireNonNull(getActivity());
                activity.showFragment(new NoticeFragment(), true);
                break;
            case R.id.bt_retry_register_pin:
                // This sets the shared static flag before switching to IntroFragment. Unlike the
                // other cases, it passes false as showFragment's second argument.
                AccountNumberFormatter.retryRegisterPin = true;
                ((MainActivity) getActivity()).showFragment(new IntroFragment(), false);
                break;
        }
    }

    /**
     * The session is read on each call, so the enabled state and arrow drawables follow the
     * registration state at the moment of the call.
     */
    private void updateButtonState() {
        AccountInfo accountInfo = SessionManager.getInstance().getAccountInfo();
        if (accountInfo.isRegistered()) {
            btnBiometric.setEnabled(true);
            btnQRCode.setEnabled(true);
            btnInfo.setEnabled(true);
            imgArrowUp1.setImageResource(R.drawable.shape_arrow_down);
            imgArrowUp2.setImageResource(R.drawable.shape_arrow_down);
        } else {
            btnBiometric.setEnabled(false);
            btnQRCode.setEnabled(false);
            btnInfo.setEnabled(false);
            imgArrowUp1.setImageResource(R.drawable.shape_arrow_down_disable);
            imgArrowUp2.setImageResource(R.drawable.shape_arrow_down_disable);
        }
    }

    /**
     * On success the result goes to the host first, and then the pending dialogs are shown.
     * Refresh and back events from the flow are ignored.
     */
    private void startRegistration() {
        RegistrationFlow regFlow = new RegistrationFlow(getActivity(), new AuthCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                listener.onSuccess(response);
                showDialog();
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }

            @Override
            public void onStateChanged() {
                listener.onStateChanged();
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onBack() {
            }
        });

        regFlow.start();
    }

    /**
     * One dialog is shown per pending item. A positive answer confirms the item and calls this
     * method again, so items appear one after another until getPendingInfo returns null. A
     * negative answer ends the chain and leaves the item unconfirmed.
     */
    private void showDialog() {
        final AccountInfo2 accountInfo2 = SessionManager.getInstance().getPendingInfo();
        if (accountInfo2 == null) return;
        final AppDialogFragment fragment = AppDialogFragment.newInstance(accountInfo2.getTitle(),accountInfo2.getMessage(),false, new AppDialogFragment.DialogCallback() {
            @Override
            public void onPositive() {
                // Check again for another item to show
                accountInfo2.confirm(accountInfo2);
                showDialog();
            }

            @Override
            public void onNegative() {
            }
        });
        FragmentManager manager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // The dialog is shown with an empty tag, so it cannot be told apart by tag from other
        // untagged fragments.
        fragment.show(manager, "");
    }

    private void startBiometricAuth() {
        BiometricAuthFlow flow = new BiometricAuthFlow(getActivity(), new AuthCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                listener.onSuccess(response);
                openReturnUrl();
            }

            @Override
            public void onError(ApiError error) {
                AuthPrefs prefs = AuthPrefs.getInstance();
                // A canceled result while AuthPrefs still reports a request finishes the whole
                // activity and leaves AuthPrefs as it is. Any other error clears AuthPrefs and is
                // forwarded to the host.
                if (prefs.hasRequest() && error.getResultType().equalsIgnoreCase(ResultType.CANCELED.toString())) {
                    getActivity().finish();
                } else {
                    AuthPrefs.getInstance().clear();
                    listener.onError(error);
                }
            }

            @Override
            public void onStateChanged() {
                listener.onStateChanged();
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onBack() {
            }
        });

        flow.start();
    }

    /**
     * Runs BiometricRegisterTask with AuthMethod.PIN and the stored request code. Its error
     * handling matches startBiometricAuth, so a cancel on a stored request finishes the activity.
     */
    private void startPinAuth() {
        BiometricRegisterTask pinTask = new BiometricRegisterTask(getActivity(), new AuthCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                listener.onSuccess(response);
                openReturnUrl();
            }

            @Override
            public void onError(ApiError error) {
                if (AuthPrefs.getInstance().hasRequest() && error.getResultType().equalsIgnoreCase(ResultType.CANCELED.toString())) {
                    getActivity().finish();
                } else {
                    AuthPrefs.getInstance().clear();
                    listener.onError(error);
                }
            }

            @Override
            public void onStateChanged() {
                listener.onStateChanged();
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onBack() {
            }
        }, null, AuthMethod.PIN);
        pinTask.start(AuthPrefs.getInstance().getRequestCode());
    }

    /**
     * A pending callback URL takes precedence over the return URL. For example, with the pending
     * flag set, the callback URL is used and the flag is reset to false; otherwise the return URL
     * is used.
     */
    private void openReturnUrl() {
        String returnURL;
        AuthPrefs authPrefs = AuthPrefs.getInstance();
        if (authPrefs.isCallbackUrlPending()) {
            returnURL = authPrefs.getCallbackUrl();
            authPrefs.setCallbackUrlPending(false);
        } else {
            returnURL = authPrefs.getReturnUrl();
        }
        // This must come after the URL is read, since clearing AuthPrefs drops both stored URLs.
        AuthPrefs.getInstance().clear();
        AppLogger.debug(TAG, "Return URL: === " + returnURL);
        // ACTION_VIEW lets the system pick an app that can handle the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(returnURL)));

        // After launching the viewer, this waits 1000 ms, restores the main content and finishes
        // the activity. An interrupt skips both steps and only prints the stack trace.
        try {
            Thread.sleep(1000);
            MainActivity activity = (MainActivity) getActivity();
            activity.showContent();
            getActivity().finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This throws ClassCastException if the host activity does not implement AuthCallback.
        listener = (AuthCallback) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This is a tolerance added around the view's bounds, so a move counts as leaving the
        // button only beyond this margin.
        int weightUnclickable = 23;
        ImageView imageView;
        // findViewById on a view with its own id returns that view, so these are the view's own
        // size plus the margin. For a view 200 high, posBottom is 223, and a move with y above 223
        // or below -23 counts as outside.
        int posBottom = v.findViewById(v.getId()).getHeight() + weightUnclickable;
        int posRight = v.findViewById(v.getId()).getWidth() + weightUnclickable;
        switch (event.getAction()) {
            //Custom view when pressed
            case MotionEvent.ACTION_DOWN:
                // Only the two arrow buttons have an arrow to highlight, and any other view passes
                // the event on untouched.
                if (v.getId() == R.id.view_btn_biometric) {
                    imageView = imgArrowUp1;
                } else if (v.getId() == R.id.view_btn_qrcode) {
                    imageView = imgArrowUp2;
                } else {
                    return false;
                }
                imageView.setImageResource(R.drawable.shape_arrow_down_highlight);
                break;
            //Custom view when released, back to normal
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.view_btn_biometric) {
                    imageView = imgArrowUp1;
                } else if (v.getId() == R.id.view_btn_qrcode) {
                    imageView = imgArrowUp2;
                } else {
                    return false;
                }
                imageView.setImageResource(R.drawable.shape_arrow_down);
                break;
            //Custom view when user swipe to left or right or up or down
            case MotionEvent.ACTION_MOVE:
                //Swipe left or right
                if (event.getX() > posRight || event.getX() < -weightUnclickable) {
                    // Leaving the bounds resets both arrows, whichever button is held.
                    imgArrowUp1.setImageResource(R.drawable.shape_arrow_down);
                    imgArrowUp2.setImageResource(R.drawable.shape_arrow_down);
                }
                //Swipe up or down
                if (event.getY() > posBottom || event.getY() < -weightUnclickable) {
                    imgArrowUp1.setImageResource(R.drawable.shape_arrow_down);
                    imgArrowUp2.setImageResource(R.drawable.shape_arrow_down);
                    break;
                }

                break;
        }
        // The event is never consumed, so the view's normal press and click handling still runs.
        return false;
    }
}

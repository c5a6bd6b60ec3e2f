/*
 * Hosts the registration and login screens as fragments in one container and answers the FIDO
 * request and verification SDK callbacks. onCreate picks the first screen from stored accounts,
 * preferences and AuthState. After that, showFragment, onRefresh and onReset move between screens,
 * while onComplete and onDismiss swap the container with the SDK overlay view. Error states end in
 * confirm dialogs whose actions depend on AuthState.locked and the error's continuation code. Chip
 * and face results from onActivityResult go to Verifier with this activity as callback, and
 * onResult and onError pass them to the presenter.
 */
package jp.pellazo.jp_bank.fidoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import face.verification.model.ErrorCallback;
import face.verification.model.ResultCallback;
import face.verification.result.ChipVerificationResult;
import face.verification.result.FaceVerificationResult;

import app.verify.Verifier;

import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.registration.ui.AccountNumberConfirmFragment;
import app.registration.ui.IntroPagerFragment;
import app.registration.ui.OtpFragment;
import app.registration.ui.RegisterIntroFragment;
import app.registration.ui.ScanFragment;
import app.registration.ui.TopFragment;
import app.data.repo.AccountRepository;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.mobile.client.core.util.SecurityHelper;
import app.util.callback.SelectionCallback;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.model.account.CustomerAccount;
import app.session2.SessionConfig;
import app.helper.AppPrefs;
import app.dialog.ConfirmDialog;

public class MainActivity extends BaseActivity implements ScreenListener, ErrorCallback, ResultCallback {

    public FragmentManager fragmentManager;
    public final String className = MainActivity.class.getSimpleName();
    public Fragment currentFragment = null;
    /**
     * Receives verification results and errors. It must be set through setPresenter before those
     * callbacks arrive, because onResult and onError call it directly.
     */
    public SelectionCallback presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The launch intent's flags are logged in hex before super.onCreate.
        Logger2.logDebug(className, Integer.toHexString(this.getIntent().getFlags()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();
        List<CustomerAccount> registeredAccounts = null;
        Boolean hasNoRegisteredCredentials = hasNoRegisteredCredentials(accounts);

        // Each branch picks the intro pager, sets pendingAuth and resets the PIN error count and
        // error code. They differ in AuthState.locked: first launch leaves it as is, no
        // credentials or a V9 update set it, and the isFromV2 extra clears it.
        if (AppPrefs.getInstance().isFirstTimeLaunch()) {
            currentFragment = IntroPagerFragment.newInstance();
            //FirstTime Launch
            AppPrefs.getInstance().setFirstTimeLaunch(false);
            AuthState.getInstance().pendingAuth =  true;
            //Reset ErrorCountPin
            AppPrefs.getInstance().setErrorCountPin(0);
            AppPrefs.getInstance().setAppUpdateFromV9(false);
            //reset error code
            AuthState.getInstance().errorCode = "0";
        } else if (hasNoRegisteredCredentials) {
            currentFragment = IntroPagerFragment.newInstance();
            AuthState.getInstance().locked = true;
            AuthState.getInstance().pendingAuth =  true;
            //Reset ErrorCountPin
            AppPrefs.getInstance().setErrorCountPin(0);
            //reset error code
            AuthState.getInstance().errorCode = "0";
        } else {

            // Reached only when some account has credentials; without the extra or the V9 flag, no
            // fragment is chosen at this point.
            if (getIntent().getBooleanExtra("isFromV2", false)) {
                currentFragment = IntroPagerFragment.newInstance();
                AuthState.getInstance().locked =  false;
                AuthState.getInstance().pendingAuth =  true;
                //Reset ErrorCountPin
                AppPrefs.getInstance().setErrorCountPin(0);
                AppPrefs.getInstance().setAppUpdateFromV9(false);
                //reset error code
                AuthState.getInstance().errorCode = "0";
            } else if(AppPrefs.getInstance().isAppUpdateFromV9()) {
                currentFragment = IntroPagerFragment.newInstance();
                AuthState.getInstance().locked =  true;
                AuthState.getInstance().pendingAuth =  true;
                //Reset ErrorCountPin
                AppPrefs.getInstance().setErrorCountPin(0);
                //reset error code
                AuthState.getInstance().errorCode = "0";
            }
        }

        // Every intro branch above sets errorCode to "0", so this check can change the start
        // screen only when none of them ran.
        registeredAccounts = AccountRepository.getInstance().getLocalAccounts();
        // with error code "2", show the register intro if any account has identity check status "0" or "1"
        if (AuthState.getInstance().errorCode.equals("2")
                && registeredAccounts != null
                && registeredAccounts.size() > 0) {
                // i counts accounts with status "0" or "1", and any count of 1 or more picks the
                // register intro. For example, statuses "1", "2" and "3" give i = 1.
                Integer i = Integer.valueOf(0);
                for (CustomerAccount customerAccount : registeredAccounts) {
                    if (customerAccount.identityCheckStatus.equals("0")
                        || customerAccount.identityCheckStatus.equals("1")) {
                        i = i + 1;
                    }
                }

                if (i >=1) {
                    currentFragment = RegisterIntroFragment.newInstance();
                }
        }

        // With no earlier choice, the top screen is the start screen.
        if (currentFragment == null) {
            currentFragment = TopFragment.newInstance();
        }

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(() -> onBackStackChanged());
        // On recreation the fragment manager restores the saved fragments, so adding the start
        // screen again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, currentFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Runs after each back stack change; when a ScanFragment is back on top, it restarts scanning
     * if permitted.
     */
    private void onBackStackChanged() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment instanceof ScanFragment) {
            ((ScanFragment) fragment).startScanIfPermitted();
        }
    }

    /**
     * Hides the keyboard first. backStack true adds the fragment over the current one with a back
     * stack entry, so popping returns to the one beneath. false replaces the container's fragment
     * without an entry.
     */
    @Override
    public void showFragment(Fragment fragment, boolean backStack) {
        SecurityHelper.hideKeyboard(this);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        currentFragment = fragment;
        if (backStack) {
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.addToBackStack(null);
        } else {
            fragmentTransaction.replace(R.id.fragment_container, fragment);
        }
        fragmentTransaction.commit();
    }

    public void setPresenter(SelectionCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * True only for a non-empty list where no account has both identityCheckStatus and authMethod
     * set; a null or empty list gives false. Example: accounts (status "1", no method) and (no
     * status, method "x") give true, while a first account with both set returns false at once.
     */
    public final Boolean hasNoRegisteredCredentials(List<CustomerAccount> accounts) {
        Boolean hasNoRegisteredCredentials = false;
        if(accounts != null && accounts.size() > 0) {
           for (CustomerAccount account: accounts) {
               if (!TextUtils.isEmpty(account.identityCheckStatus)
                        && !TextUtils.isEmpty(account.authMethod)) {
                    return false;
               }
           }
            hasNoRegisteredCredentials = true;
        }

        return hasNoRegisteredCredentials;
    }

    /**
     * Picks the message in this order: the state's own message, then the API error text with its
     * code, then the generic error text. A null state gets the generic text.
     */
    public void showErrorDialog(ErrorState errorState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String errorMessage;

        if (errorState != null && !errorState.getErrorMessage().isEmpty()) {
            errorMessage = errorState.getErrorMessage();
        } else if(errorState != null && errorState.getErrorCode() != null && !errorState.getErrorCode().isEmpty()) {
            errorMessage = getString(R.string.message_api_error, errorState.getErrorCode());
        } else {
            errorMessage = getString(R.string.message_error);
        }

        ConfirmDialog dialog = ConfirmDialog.newInstance(
                "",
                errorMessage,
                false,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A null state only closes the dialog.
                        if (errorState == null) {
                            return;
                        }
                        // FORBIDDEN ends the task; other error types act only while AuthState is
                        // not locked.
                        if (errorState.getErrorType() != null && errorState.getErrorType() == ErrorState.ErrorType.FORBIDDEN) {
                            finishTask();
                        } else {
                            if (!AuthState.getInstance().locked) {
                                // Continuation "0" off the top screen goes back to it through
                                // onRefresh. On the top screen, or with any other continuation,
                                // the retry action runs if there is one.
                                if ("0".equalsIgnoreCase(errorState.getProcessingContinuation())) {
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                                    if (!(fragment instanceof TopFragment)) {
                                        onRefresh();
                                    } else if (errorState.getRetryAction() != null) {
                                        errorState.getRetryAction().run();
                                    }
                                } else if (errorState.getRetryAction() != null) {
                                    errorState.getRetryAction().run();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
        dialog.show(fragmentManager, "");
    }

    /**
     * isChecked decides whether the new fragment goes on the back stack. The overlay is hidden
     * when the shown fragment is an account number confirm, OTP or scan screen; if no fragment was
     * supplied, the current one is checked instead.
     */
    @Override
    public void onResponseData(ResponseHolder responseHolder) {
        hideLoadingDialog();
        if (responseHolder.getFragment() != null) {
            showFragment(responseHolder.getFragment(), responseHolder.isChecked());
        }

        Fragment fragment = responseHolder.getFragment() != null
                ? responseHolder.getFragment()
                : fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment instanceof AccountNumberConfirmFragment
                || fragment instanceof OtpFragment
                || fragment instanceof ScanFragment) {
            onDismiss();
        }
    }

    @Override
    public void onError(FaceVerificationResult errorInfo) {
        presenter.onChanged(errorInfo);
    }

    @Override
    public void onBegin() {
        showLoadingDialog();
    }

    /**
     * Pops one back stack entry, returning to the fragment below the current one.
     */
    @Override
    public void onEnd() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Clears the overlay and loading dialog first so the dialog is visible. A continuable error
     * shows its own message; on confirm, the top screen only resets the session and any other
     * screen runs onRefresh. All other errors, null included, go through showErrorDialog.
     */
    @Override
    public void onErrorState(ErrorState errorState) {
        onDismiss();
        hideLoadingDialog();

        if (errorState != null && errorState.isContinueProcessing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ConfirmDialog dialog = ConfirmDialog.newInstance(
                    "",
                    errorState.getErrorMessage(),
                    false,
                    new ConfirmDialog.ConfirmListener() {


                        @Override
                        public void onConfirm() {
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                            if (fragment instanceof TopFragment) {
                                SessionConfig.getInstance().reset();
                            } else {
                                onRefresh();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            dialog.show(fragmentManager, "");
        } else {
            showErrorDialog(errorState);
        }
    }

    /**
     * Reverse of onComplete: hides the SDK overlay and shows the fragment container again.
     */
    @Override
    public void onDismiss() {
        findViewById(R.id.overlay_sdk).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
    }

    /**
     * Resets the session, clears the whole back stack and shows a fresh top screen without a back
     * stack entry.
     */
    @Override
    public void onRefresh() {
        SessionConfig.getInstance().reset();
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(TopFragment.newInstance(), false);
        onDismiss();
    }

    /**
     * Same steps as onRefresh, except the session is not reset; only its auto renew is turned off.
     */
    @Override
    public void onReset() {
        SessionConfig.getInstance().setAutoRenew(false);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(TopFragment.newInstance(), false);
        onDismiss();
    }

    @Override
    public void onResult(ChipVerificationResult resultInfo) {
        presenter.onSelected(resultInfo);
    }

    /**
     * Hides the fragment container behind the SDK overlay view until onDismiss reverses it.
     */
    @Override
    public void onComplete() {
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        findViewById(R.id.overlay_sdk).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both Verifier handlers, with this activity as the callback for
        // results and errors.
        Verifier.getInstance(this).handleChipVerificationResult(requestCode, resultCode, data, this);
        Verifier.getInstance(this).handleFaceVerificationResult(requestCode, resultCode, data, this);
    }
}

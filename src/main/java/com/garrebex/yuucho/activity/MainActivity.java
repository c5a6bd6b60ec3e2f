/*
 * Hosts every screen as a fragment in fragment_container and acts as the AuthCallback that
 * fragments and requests report to. Loading shows progress. Results navigate to the response's
 * next fragment and, for four screen types, reveal the container instead of overlay_sdk. Errors
 * either return to TopFragment or go to BaseActivity.showError. onCreate chooses IntroFragment
 * once while AgreementStore says it is pending, otherwise TopFragment. Every back stack change
 * lets a visible QRCodeFragment resume scanning.
 */
package com.garrebex.yuucho.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garrebex.yuucho.a.AgreementStore;
import com.garrebex.yuucho.b.ApiError;
import com.garrebex.yuucho.b.ApiResponse;
import com.garrebex.yuucho.b.AuthCallback;
import com.garrebex.yuucho.d.AppLogger;
import com.garrebex.yuucho.d.WindowUtils;
import com.garrebex.yuucho.dialog.AppDialogFragment;
import com.garrebex.yuucho.fragment.ConfirmAccountNumberFragment;
import com.garrebex.yuucho.fragment.IntroFragment;
import com.garrebex.yuucho.fragment.QRCodeFragment;
import com.garrebex.yuucho.fragment.RegConfirmOtpFragment;
import com.garrebex.yuucho.fragment.RegPinCodeFragment;
import com.garrebex.yuucho.fragment.TopFragment;

import jp.pellazo.jp_bank.FIDOapp.R;

public class MainActivity extends BaseActivity implements AuthCallback {
    private final String tag = MainActivity.class.getName();

    FragmentManager fragmentManager;
    /**
     * Holds the fragment chosen in onCreate or last passed to showFragment; back stack pops do not
     * update it, so it can differ from the fragment on screen.
     */
    private Fragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.debug(tag, Integer.toHexString(getIntent().getFlags()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AgreementStore agreementStore = new AgreementStore(this);
        if (agreementStore.isIntroPending()) {
            currentFragment = new IntroFragment();
            // The flag is cleared as soon as IntroFragment is chosen, so the intro appears at most
            // once, even if the user leaves before finishing it.
            agreementStore.setIntroPending(false);
        }

        if (currentFragment == null) {
            currentFragment = TopFragment.newInstance();
        }

        fragmentManager = getSupportFragmentManager();
        // Fires on pushes and on pops alike, including those made by onBack and onReturnToTop.
        fragmentManager.addOnBackStackChangedListener(() -> refreshQrCode());

        // After recreation the fragment manager restores the fragments itself; adding again here
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, currentFragment);
            // The first screen is a back stack entry too, so popping that entry removes it from
            // the container.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void refreshQrCode() {
        Fragment fragment = fragmentManager
                .findFragmentById(R.id.fragment_container);

        if (fragment instanceof QRCodeFragment) {
            ((QRCodeFragment) fragment).resumeScannerIfPermitted();
        }
    }

    /**
     * With addToBackStack the new fragment is added on top, leaving the previous one in the
     * container beneath it, and a pop reveals it again. Without it, the container's contents are
     * replaced and no entry is recorded.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        WindowUtils.hideKeyboard(MainActivity.this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        currentFragment = fragment;

        if (addToBackStack) {
            fragmentTransaction.add(R.id.fragment_container, currentFragment);
            fragmentTransaction.addToBackStack(null);
        } else {
            fragmentTransaction.replace(R.id.fragment_container, currentFragment);
        }

        fragmentTransaction.commit();
    }


    @Override
    public void onPageResult(ApiResponse data) {
        hideProgress();

        if (data.getNextFragment() != null) {
            showFragment(data.getNextFragment(), data.shouldAddToBackStack());
        }

        // The commit is carried out later, so right after navigating the container may still hold
        // the old fragment; currentFragment names the one just requested.
        Fragment fragment = data.getNextFragment() != null ? currentFragment
                : fragmentManager.findFragmentById(R.id.fragment_container);

        // Only these four screens hide overlay_sdk. After other results the visibility set by
        // showOverlay is left as it is.
        if (fragment instanceof ConfirmAccountNumberFragment ||
                fragment instanceof RegConfirmOtpFragment ||
                fragment instanceof RegPinCodeFragment ||
                fragment instanceof QRCodeFragment) {
            showContent();
        }
    }

    @Override
    public void onError(ApiError e) {
        // Restores the container first, so an error never leaves the overlay covering the screen.
        showContent();
        hideProgress();

        if (e.isFatal()) {
            FragmentManager fm = getSupportFragmentManager();
            AppDialogFragment appDialogFragment = AppDialogFragment.newInstance("",
                    e.getMessage(),
                    false,
                    new AppDialogFragment.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // When TopFragment is already shown, confirming the fatal dialog
                            // leaves the stack untouched.
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                            if (fragment instanceof TopFragment) {
                                return;
                            }

                            onReturnToTop();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            appDialogFragment.show(fm, "");
        } else {
            // Non-fatal errors use the shared dialog, where code "0" pushes TopFragment.
            showError(e);
        }
    }

    @Override
    public void onLoading() {
        showProgress();
    }

    @Override
    public void onReturnToTop() {
        // Inclusive pop with a null name clears every back stack entry. The replace then installs
        // TopFragment with no entry, so onBack has nothing left to pop.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(new TopFragment(), false);
        showContent();
    }

    @Override
    public void onBack() {
        // Removes one entry; the back stack listener then runs refreshQrCode.
        getSupportFragmentManager().popBackStack();
    }

    public void showContent() {
        findViewById(R.id.overlay_sdk).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
    }

    public void showOverlay() {
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        findViewById(R.id.overlay_sdk).setVisibility(View.VISIBLE);
    }
}

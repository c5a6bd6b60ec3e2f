/*
 * Shows a two-page swipeable introduction and, when the register button is pressed, decides which
 * screen comes next. The pager, the dot indicators, the prev/next/register buttons and the title
 * all follow the page position through one page-change listener, and all share the pages list
 * built in setupPages. Registering runs requestAccountInfo: when AuthState's errorCode is "2" it
 * counts the eligible accounts, and then either opens account selection or stores the account and
 * fetches the terms. The terms response is compared with the stored agreement date, so the flow
 * goes straight to account info or method selection, or first loads the privacy policy and opens
 * RegisterTermsFragment. The hosting activity must implement ScreenListener, because every
 * navigation and result goes through it.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.EkycRegistInduceBinding;
import app.analytics.Analytics;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.model.account.CustomerAccount;
import app.auth.fido.flow.PrivacyPolicyLoader;
import app.auth.fido.flow.TermTask;
import app.data.repo.AccountRepository;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.helper.AppPrefs;
import app.dialog.ConfirmDialog;

/**
 * Handle display information of registration intro screen.<br>
 *・型：フラグメント
 *・画面概要：利用者登録イントロ画面の表示を行う。
 */

public class RegisterIntroFragment extends Fragment {

    /**
     * Used as the log and analytics tag; page views are logged as the tag followed by the page
     * index, for example "RegisterIntroFragment1" for the second page.
     */
    private static final String TAG = RegisterIntroFragment.class.getSimpleName();

    /**
     * Fixes the page order, and its size sets the dot count and the bounds for prev/next, so it
     * must be filled by setupPages before updateIndicators runs.
     */
    private List<Fragment> pages;
    /**
     * Host activity, cast in onAttach; it receives navigation requests, begin and error events,
     * and the final result of the terms check.
     */
    private ScreenListener callback;
    private ViewPager pager;
    private LinearLayout dotsContainer;
    private AppCompatImageButton prevButton;
    private AppCompatImageButton nextButton;
    /**
     * Visible only while the last page is shown, so registration starts only after the user has
     * paged through the introduction.
     */
    private View registerButton;
    private TextView titleView;

    private EkycRegistInduceBinding binding;


    /**
     * The fragment manager needs a public no-argument constructor to recreate the fragment.
     */
    public RegisterIntroFragment() {
        // required
    }

    public static RegisterIntroFragment newInstance(){
        return new RegisterIntroFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ScreenListener.
        callback = (ScreenListener) context;
    }

    /**
     * 本人確認済みの場合、登録可能な口座を判別し、２つ以上の場合は、口座選択画面を表示する、
     * そして、一つの場合は、利用規約表示処理を実施する。
     * また、本人確認未実施の場合は、利用規約表示処理を実施する。
     */
    private void requestAccountInfo() {
        Logger2.logDebug(TAG, "Run requestAccountInfoData");
        List<CustomerAccount> accountList = AccountRepository.getInstance().getAccounts();
        // Writing the literal first means a null errorCode simply falls through to the terms
        // check.
        if ("2".equals(AuthState.getInstance().errorCode)) {
            Integer counter = 0;
            List<CustomerAccount> eligibleAccounts = new ArrayList<>();
            for (CustomerAccount account: accountList) {
                // Only statuses "0" and "1" count as eligible; identityCheckStatus must be
                // non-null for every account here.
                if (account.identityCheckStatus.equals("0") || account.identityCheckStatus.equals("1")) {
                    counter++;
                    eligibleAccounts.add(account);
                }
            }
            // For example, statuses "0", "1", "2" give a counter of 2 and open account selection,
            // while "0" and "2" give 1, so that single account is stored and the terms are
            // checked.
            if (counter >=2) {
                callback.showFragment(AccountSelectFragment.newInstance(), false);
            } else {
                // With no eligible account, AuthState.account keeps whatever value it already had.
                if (!eligibleAccounts.isEmpty()) {
                    AuthState.getInstance().account = eligibleAccounts.get(0);
                }
                startAccountCheck();
            }
        } else {
            startAccountCheck();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root itself.
        binding = EkycRegistInduceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = binding.header.tvTitle;
        pager = binding.viewPager;
        dotsContainer = binding.layoutDots;
        nextButton = binding.btnNext;
        prevButton = binding.btnPrev;
        registerButton = binding.btnRegister;
        View btnStop = binding.header.btnStop;

        // Must run before updateIndicators, which reads pages.size().
        setupPages();
        bindClickListeners();

        // Sets up by hand the same state that onPageSelected sets for position 0: first dot
        // selected, first title, no prev button.
        updateIndicators(0);

        titleView.setText(getString(R.string.fragment_ekyc_regist_induce_title_1));
        prevButton.setVisibility(View.GONE);
    }

    /**
     * ドット表示更新
     */
    private void updateIndicators(int position) {
        // Rebuilds every dot on each call instead of toggling only two of them. With two pages and
        // position 1, both dots are added as unselected and then the second is switched to
        // selected.
        int len = pages.size();
        ImageView[] dots = new ImageView[len];
        dotsContainer.removeAllViews();
        for (int index = 0; index < len; index++) {
            dots[index] = new ImageView(getContext());
            dots[index].setImageResource(R.drawable.dot_indicator_unselected);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives each dot a margin_s gap on the left and right.
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_s), 0, getResources().getDimensionPixelSize(R.dimen.margin_s), 0);
            dotsContainer.addView(dots[index], params);
        }
        // Skips the highlight for an empty list; otherwise position must be less than the page
        // count.
        if (len > 0) {
            dots[position].setImageResource(R.drawable.dot_indicator_selected);
        }
    }

    private int getOffsetItem(int offset) {
        // Only computes the target index; callers check it against the page bounds.
        return pager.getCurrentItem() + offset;
    }

    private void showStopDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString((AuthState.getInstance().errorCode.equals("0") ? R.string.message_stop_register : R.string.message_stop_register_ekyc)),
                true, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming hands control back to the host through onRefresh; cancelling
                        // leaves the screen as it is.
                        callback.onRefresh();
                    }

                    @Override
                    public void onCancel() {
                        // nothing to process
                    }
                });
        // Throws if the fragment is no longer attached to an activity.
        dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
    }

    // 利用規約掲示処理
    private void startAccountCheck() {
        // Fetches the current terms; the begin and error events are passed straight to the host.
        new TermTask(getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onResponseData(ResponseHolder result) {
                String date = result.getStringValue("date");
                String termstext = result.getStringValue("message");
                try {
                    // Both the server date and the stored date must parse as long. If either
                    // fails, the exception is caught and the result is delivered below with no
                    // fragment set.
                    long dateValue = Long.parseLong(date);
                    long termDateValue = Long.parseLong(AppPrefs.getInstance().getTermDateTime());
                    // The terms screen is skipped only if the user has agreed before and the
                    // server date is not newer than the date they agreed to. For example, 100
                    // against a stored 100 skips it, but 100 against 90 shows the terms again.
                    if (dateValue <= termDateValue && AppPrefs.getInstance().isTermAgreed()) {
                        // Depends on AuthState.account already being set, either by
                        // requestAccountInfo or earlier.
                        if (AuthState.getInstance().account.isContractActive()) {
                            result.setFragment(AccountInfoFragment.newInstance());
                            result.markChecked();
                        } else {
                            result.setFragment(SelectMethodFragment.newInstance());
                            result.markChecked();
                        }
                    } else {
                        // The terms must be accepted again, so the privacy policy text is loaded
                        // first, because RegisterTermsFragment needs both texts.
                        new PrivacyPolicyLoader(getActivity(), new ScreenListener() {
                            @Override
                            public void onBegin() {
                                callback.onBegin();
                            }

                            @Override
                            public void onResponseData(ResponseHolder policyResult) {
                                String termsHtml = policyResult.getStringValue("message");
                                // termstext and date are the values captured from the terms
                                // response. locked is passed in the appUpdate slot of
                                // RegisterTermsFragment.
                                result.setFragment(RegisterTermsFragment.newInstance(termstext, date, AuthState.getInstance().locked, termsHtml));
                                result.markChecked();
                                // On this path the result reaches the host only here, after the
                                // policy has arrived.
                                callback.onResponseData(result);
                            }

                            @Override
                            public void onErrorState(ErrorState state) {
                                callback.onErrorState(state);
                            }
                        }).requestPrivacyPolicy();
                        // Without this return, the line after the try block would deliver the
                        // result before the policy request finishes and without the terms
                        // fragment.
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Reached on the skip path, where the next fragment is already set, and after a
                // date parse failure.
                callback.onResponseData(result);
            }

            @Override
            public void onErrorState(ErrorState state) {
                callback.onErrorState(state);
            }
        }).fetchTerm();
    }

    private void setupPages() {
        // Rebuilt each time the view is created; list order is page order and matches the title
        // cases in the listener.
        pages = new ArrayList<>();
        pages.add(new EkycInduceFragment());
        pages.add(new EkycRegistInduceFragment());

        // Uses the child fragment manager because the pages are nested inside this fragment.
        IntroPagerAdapter adapter = new IntroPagerAdapter(getChildFragmentManager(), pages);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    private void bindClickListeners() {
        binding.btnNext.setOnClickListener(this::onNextClicked);
        binding.btnPrev.setOnClickListener(this::onPrevClicked);
        binding.btnRegister.setOnClickListener(this::onRegisterClicked);
        binding.header.btnStop.setOnClickListener(this::onStopButtonClick);
    }

    private void onRegisterClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_register");
        requestAccountInfo();
    }

    private void onPrevClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_prev");
        int offsetItem = getOffsetItem(-1);
        // On the first page, -1 is out of range and the click does nothing.
        if (offsetItem > -1) {
            pager.setCurrentItem(offsetItem);
        }
    }

    private void onNextClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        int offsetItem = getOffsetItem(1);
        // On the last page, the next index equals the size and is ignored; the button is hidden
        // there anyway.
        if (offsetItem < pages.size()) {
            pager.setCurrentItem(offsetItem);
        }
    }

    /**
     * 中止ボタン押下処理
     */
    private void onStopButtonClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        showStopDialog();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            Analytics.getInstance().logScreenView(getActivity(), TAG + position);
            updateIndicators(position);
            // The last-page test comes first, so with two pages position 1 shows prev and
            // register, and position 0 shows only next.
            if (position == pages.size() - 1) {
                nextButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.GONE);
                registerButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.GONE);
            }
            // Only positions 0 and 1 have titles; any other position would keep the previous
            // title.
            switch (position) {
                case 0:
                    titleView.setText(getString(R.string.fragment_ekyc_regist_induce_title_1));
                    break;
                case 1:
                    titleView.setText(getString(R.string.fragment_ekyc_regist_induce_title_2));
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // nothing to process
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // nothing to process
        }

    };


    /**
     * Hands the pager the fragment instances held in the list rather than creating new ones.
     */
    private class IntroPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> pages;

        IntroPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm, 1);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance each time the pager asks for that position.
            return pages.get(position);
        }

    }
}

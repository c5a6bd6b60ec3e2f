/*
 * Shows the registration introduction as a swipeable pager of nested page fragments, with dot
 * indicators, arrow buttons, a header title and a register button that change with the selected
 * page. AuthState's locked flag decides the page list and most visibility rules: locked gives a
 * single page, otherwise seven. onViewCreated caches views from the binding and builds the pager.
 * It then either requests the service status or switches to the locked layout. Tapping register
 * fetches the terms and, through the host activity's ScreenListener, moves on to the terms screen
 * or straight to the account-info or method-selection screen.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.auth.fido.flow.PrivacyPolicyLoader;
import app.auth.fido.flow.ServiceStatusChecker;
import app.auth.fido.flow.TermTask;
import app.dialog.ConfirmDialog;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.helper.AppPrefs;
import app.security.util.AuthState;
import app.ui.binding.IntroBinding;

/**
 * View references are copied from the binding in onViewCreated and read by the page listener and
 * click handlers, so those handlers depend on the view existing.
 */
public class IntroPagerFragment extends Fragment {

    /**
     * Simple class name, used as the analytics content name and, with the page index appended, as
     * each page's screen-view name.
     */
    private static final String TAG = IntroPagerFragment.class.getSimpleName();
    private ViewPager pager;
    private LinearLayout indicatorLayout;
    private AppCompatImageButton prevButton;
    private AppCompatImageButton nextButton;
    private View bottomBar;
    private View submitContainer;
    private TextView headerTitle;
    private TextView nextText;
    private RelativeLayout headerLayout;
    private View footerView;
    /**
     * Set by setupPager before the adapter is attached; its size drives the dot count, the
     * last-page test and the bound in onNextClick.
     */
    private List<Fragment> pages;
    /**
     * Host activity cast in onAttach; begin, error, response and refresh callbacks from the tasks
     * started here are forwarded to it.
     */
    private ScreenListener flowListener;
    /**
     * Each time the pager selects a new page, this updates analytics, dots, arrow visibility, the
     * header title and the register button.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The page is logged as TAG followed by its index, for example index 3 is logged as
            // IntroPagerFragment3.
            Analytics.getInstance().logScreenView(getActivity(), getLogTag() + position);

            setCurrentPage(IntroPagerFragment.this, position);

            // The last-page test comes first, so with the single locked page, where position 0
            // equals total - 1 (0), that branch wins and the locked test below is not reached.
            int total = getPages(IntroPagerFragment.this).size();
            if (position == total - 1) {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (position == 0 && !AuthState.getInstance().locked) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }

            // Cases follow the page order from createPages; of the seven unlocked pages only index
            // 6, the last, shows the register button.
            switch (position) {
                case 0:
                    // When locked, the header uses the intro_8 title and the register button is
                    // shown.
                    headerTitle.setText(AuthState.getInstance().locked ? getString(R.string.header_title_intro_8): getString(R.string.header_title_intro_1));
                    bottomBar.setVisibility(AuthState.getInstance().locked ? View.VISIBLE: View.GONE);
                    break;
                case 1:
                    headerTitle.setText(AuthState.getInstance().locked ? getString(R.string.header_title_intro_8):getString(R.string.header_title_intro_2));
                    bottomBar.setVisibility(View.GONE);
                    if(AuthState.getInstance().locked){
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    headerTitle.setText(getString(R.string.header_title_intro_3));
                    bottomBar.setVisibility(View.GONE);
                    break;
                case 3:
                    headerTitle.setText(getString(R.string.header_title_intro_4));
                    bottomBar.setVisibility(View.GONE);
                    break;
                case 4:
                    headerTitle.setText(getString(R.string.header_title_intro_5));
                    bottomBar.setVisibility(View.GONE);
                    break;
                case 5:
                    headerTitle.setText(getString(R.string.header_title_intro_6));
                    bottomBar.setVisibility(View.GONE);
                    break;
                case 6:
                    headerTitle.setText(getString(R.string.header_title_intro_7));
                    bottomBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Register button handler: logs the tap, then starts the terms check that decides the next
     * screen.
     */
    private void onRegisterClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_register");
        startRegistration();
    }

    public static IntroPagerFragment newInstance() {

        return new IntroPagerFragment();
    }

    /**
     * These static accessors let the anonymous listeners reach the outer fragment's members.
     */
    private static String getLogTag() {
        return TAG;
    }

    private static void setCurrentPage(IntroPagerFragment fragment, int position) {
        fragment.updateIndicator(position);
    }

    /**
     * Returns the raw list; its only caller reads just its size.
     */
    private static List getPages(IntroPagerFragment fragment) {
        return fragment.pages;
    }

    private static ScreenListener getFlowListener(IntroPagerFragment fragment) {
        return fragment.flowListener;
    }

    /**
     * Asks for confirmation and, on confirm, tells the host to refresh; cancel does nothing.
     * requireNonNull throws if the fragment is no longer attached to an activity.
     */
    private void onStopClick(View view) {

        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");

        FragmentManager fm = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                getString(R.string.message_stop_register),
                true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getFlowListener(IntroPagerFragment.this).onRefresh();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(fm, "");
    }

    /**
     * Moves one page forward; the bound check stops at the last index, for example from index 6 of
     * 7 pages the target 7 is ignored.
     */
    private void onNextClick(View view) {

        Analytics.getInstance().logSelectContent(TAG, "btn_next");

        int newPage = getOffsetPageIndex(1);
        if (newPage < pages.size()) {
            pager.setCurrentItem(newPage);
        }
    }

    /**
     * Moves one page back; from index 0 the target -1 fails the check and nothing happens.
     */
    private void onPrevClick(View view) {

        Analytics.getInstance().logSelectContent(TAG, "btn_prev");

        int newPage = getOffsetPageIndex(-1);
        if (newPage > -1) {
            pager.setCurrentItem(newPage);
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView, where it is cleared.
     */
    private IntroBinding binding;

    /**
     * Needs the inflated binding, so it is called last in onViewCreated.
     */
    private void bindClickListeners() {
        binding.header.btnStop.setOnClickListener(this::onStopClick);
        binding.btnNext.setOnClickListener(this::onNextClick);
        binding.btnPrev.setOnClickListener(this::onPrevClick);
        binding.btnRegister.setOnClickListener(this::onRegisterClick);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener, or this cast throws ClassCastException
        // when the fragment is attached.
        flowListener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = IntroBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View fields are assigned before setupPager, because createPages writes to nextText and
        // updateIndicator adds dots to indicatorLayout.
        headerTitle = binding.header.tvTitle;
        pager = binding.viewPager;
        indicatorLayout = binding.layoutDots;
        prevButton = binding.btnNext;
        nextButton = binding.btnPrev;
        bottomBar = binding.btnRegister;
        submitContainer = binding.registerView;
        nextText = binding.textView;
        headerLayout = binding.viewController;
        footerView = binding.header.btnStop;

        // setupPager fills pages, which updateIndicator(0) then needs; the first page's dots and
        // title are set here directly.
        setupPager();
        updateIndicator(0);

        nextButton.setVisibility(View.GONE);

        // Starts with the unlocked title and replaces it with intro_8 when locked.
        headerTitle.setText(getString(R.string.header_title_intro_1));
        if (AuthState.getInstance().locked) {
            headerTitle.setText(getString(R.string.header_title_intro_8));
        }

        if(!AuthState.getInstance().locked){
            // Only the unlocked flow checks service status; the checker reports through
            // flowListener.
            ServiceStatusChecker checker = new ServiceStatusChecker(getActivity(), flowListener);
            checker.requestServiceStatus();
        }else{
            // Locked layout: hides both arrow buttons, the header layout and the stop button, and
            // shows the register button with its container.
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            submitContainer.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        }

        bindClickListeners();
    }

    /**
     * Rebuilds every dot on each call rather than toggling one, so the dot count always matches
     * pages. position must lie between 0 and total - 1, or indexing dots throws; with no pages, no
     * dot is marked.
     */
    private void updateIndicator(int position) {
        final int total = pages.size();

        ImageView[] dots = new ImageView[total];

        indicatorLayout.removeAllViews();

        for (int i = 0; i < total; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.drawable.dot_indicator_unselected);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Equal left and right margins from the margin_s dimension space the dots apart.
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_s),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.margin_s),
                    0);

            indicatorLayout.addView(dots[i], params);
        }

        if (total > 0) dots[position].setImageResource(R.drawable.dot_indicator_selected);
    }

    /**
     * Returns the current index plus offset without clamping; both callers check the bounds.
     */
    private int getOffsetPageIndex(int offset) {
        return pager.getCurrentItem() + offset;
    }

    /**
     * The screen to show after terms is chosen first. The account-info screen is used when
     * confirmed with a valid account; otherwise the method selection screen is used.
     */
    private void startRegistration() {

        // The follow-on screen is chosen before the request, from the confirmed flag and account
        // validity at tap time.
        Fragment nextFragment;
        if(AuthState.getInstance().confirmed && AuthState.getInstance().account.isValid()){
            nextFragment = AccountInfoFragment.newInstance();
        }else{
            nextFragment = SelectMethodFragment.newInstance();
        }

        // TermTask delivers the terms result through this listener; begin and error go straight to
        // the host.
        TermTask task = new TermTask(this.getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                getFlowListener(IntroPagerFragment.this).onBegin();
            }

            @Override
            public void onError(ErrorState error) {
                getFlowListener(IntroPagerFragment.this).onError(error);
            }

            @Override
            public void onResponseData(ResponseHolder response) {
                // date is parsed as a number below; message becomes the terms text if the terms
                // screen is needed.
                String timestamp = response.getStringValue("date");
                String content = response.getStringValue("message");

                try {
                    // A non-numeric date, or a non-numeric stored term time, throws
                    // NumberFormatException, which skips both branches and forwards the response
                    // with no screen set here.
                    final long fetchedTime = Long.parseLong(timestamp);
                    // The terms screen is skipped only when the stored terms are current and already agreed
                    if (!AuthState.getInstance().locked
                            && fetchedTime <= Long.parseLong(AppPrefs.getInstance().getTermDateTime())
                            && AppPrefs.getInstance().isTermAgreed()) {
                        // Example: unlocked, agreed, fetched 100, stored 120: 100 <= 120, so the
                        // chosen follow-on screen is set and the response falls through to the
                        // forwarding call at the end.
                        response.setFragment(nextFragment);
                        response.markChecked();
                    } else {
                        // Reached when locked, when the fetched date is later than the stored one,
                        // or when the terms were not agreed; the privacy policy is loaded next.
                        ScreenListener listener = new ScreenListener() {
                            @Override
                            public void onBegin() {
                                getFlowListener(IntroPagerFragment.this).onBegin();
                            }

                            @Override
                            public void onError(ErrorState error) {
                                getFlowListener(IntroPagerFragment.this).onError(error);
                            }

                            @Override
                            public void onResponseData(ResponseHolder policyResponse) {
                                String policyMessage = policyResponse.getStringValue("message");
                                // content and timestamp are the terms message and date captured
                                // from the outer response, combined here with the policy message.
                                response.setFragment(RegisterTermsFragment.newInstance(
                                        content,
                                        timestamp,
                                        AuthState.getInstance().locked,
                                        policyMessage));
                                response.markChecked();
                                // This callback forwards the response itself. The outer handler
                                // returns before its own forwarding call on this path.
                                getFlowListener(IntroPagerFragment.this).onResponseData(response);
                            }
                        };

                        // The policy request starts only after the terms arrive; its listener
                        // passes begin and error to the host like the terms task does.
                        new PrivacyPolicyLoader(getActivity(), listener).requestPrivacyPolicy();
                        return;
                    }
                } catch (NumberFormatException e) {
                    // The parse failure is only printed; execution goes on to forward the
                    // response.
                    e.printStackTrace();
                }
                // Reached on the skip path and after a parse failure.
                getFlowListener(IntroPagerFragment.this).onResponseData(response);
            }
        });
        // Starts the request; every step above runs in the callbacks.
        task.fetchTerm();
    }

    /**
     * This adapter serves a fixed page list: getCount returns the page count and getItem returns
     * the page at the given index.
     */
    private class RegistrationPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the list passed in by setupPager, and getCount and getItem read it on every call.
         */
        private List<Fragment> pageList;

        RegistrationPagerAdapter(FragmentManager fragmentManager, List<Fragment> pageList) {
            // behavior 1: only the current page is resumed
            super(fragmentManager, 1);
            this.pageList = pageList;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already in the list rather than creating a new page.
            return pageList.get(position);
        }
    }

    /**
     * The order here fixes the indices used by onPageSelected. Locked gives one eKYC page and sets
     * nextText to the next-button string; unlocked gives seven intro pages.
     */
    private List<Fragment> createPages() {
        List<Fragment> pageList = new ArrayList<>();
        if (AuthState.getInstance().locked) {
            pageList.add(new IntroEkycFragment());
            nextText.setText(getString(R.string.button_next));
        } else {
            pageList.add(new IntroSubScreen1Fragment());
            pageList.add(new IntroSubScreen2Fragment());
            pageList.add(new IntroSubScreen3Fragment());
            pageList.add(new IntroSubScreen4Fragment());
            pageList.add(new IntroSubScreen5Fragment());
            pageList.add(new IntroSubScreen6Fragment());
            pageList.add(new IntroSubScreen7Fragment());
        }
        return pageList;
    }

    private void setupPager() {
        this.pages = createPages();
        FragmentManager fragmentManager = getChildFragmentManager();
        // Pages are nested in this fragment, so its child manager keeps them.
        pager.setAdapter(new RegistrationPagerAdapter(fragmentManager, pages));
        // Later page selections update the UI through this listener.
        pager.addOnPageChangeListener(pageChangeListener);
    }
}

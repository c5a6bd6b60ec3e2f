/*
 * Runs the intro carousel: four sub-screens in a ViewPager, a row of dot indicators, previous and
 * next arrows, and a register button that appears on the last page. onCreateView binds the views,
 * builds the pages, draws the dots for page 0 and starts InitialSetupTask. After that,
 * pageChangeListener keeps the dots, arrows, title and register button in step with the selected
 * page. The adapter, the listener, updateDots and onClick all share the pages list, so it must be
 * set before any of them runs.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.yuucho.data.AgreementStore;
import com.garrebex.yuucho.auth.AuthCallback;
import com.garrebex.yuucho.auth.task.InitialSetupTask;
import com.garrebex.yuucho.auth.task.RegisterFlowStarter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class IntroFragment extends Fragment {

    private static final String TAG = "IntroFragment";

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.btn_register)
    View btnRegister;
    @BindView(R.id.btn_next)
    ImageButton btnNext;
    @BindView(R.id.btn_prev)
    ImageButton btnPrev;
    @BindView(R.id.header_tv_title)
    TextView tvTitle;
    @BindView(R.id.layoutDots)
    LinearLayout dotsLayout;

    /**
     * Host activity, cast in onAttach; passed to InitialSetupTask and RegisterFlowStarter.
     */
    AuthCallback listener;
    AgreementStore helper;


    /**
     * Filled by setupPager and shared with the adapter; its size is the page count everywhere in
     * this class.
     */
    List<Fragment> pages;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {}

        @Override
        public void onPageSelected(int position) {
            // Runs on every page change, whether it comes from a swipe or from the arrow buttons.
            updateDots(position);

            // The last page hides only the next arrow and the first page hides only the previous
            // arrow; any page in between shows both, which restores whichever arrow an end page
            // hid.
            if(position == pages.size()-1){
                btnNext.setVisibility(View.GONE);
            }else if(position==0){
                btnPrev.setVisibility(View.GONE);
            }else{
                btnNext.setVisibility(View.VISIBLE);
                btnPrev.setVisibility(View.VISIBLE);
            }

            // Cases follow the order in createPages, and only index 3, the last page, shows the
            // register button; a position outside 0 to 3 leaves title and button unchanged.
            switch (position){
                case 0:
                    tvTitle.setText(getString(R.string.header_title_intro_1));
                    btnRegister.setVisibility(View.GONE);
                    break;
                case 1:
                    tvTitle.setText(getString(R.string.header_title_intro_2));
                    btnRegister.setVisibility(View.GONE);
                    break;
                case 2:
                    tvTitle.setText(getString(R.string.header_title_intro_3));
                    btnRegister.setVisibility(View.GONE);
                    break;
                case 3:
                    tvTitle.setText(getString(R.string.header_title_intro_4));
                    btnRegister.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {}
    };

    /**
     * Position relative to the current page; e.g. on page 2, offsetPosition(1) is 3 and
     * offsetPosition(-1) is 1.
     */
    private int offsetPosition(int i){
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Rebuilds the whole indicator each time. Old dots are removed first so they don't pile up,
     * then one unselected dot per page is added with margin_s on both sides, and the dot at
     * current is switched to the selected image. With 4 pages and current 2, the third of four
     * dots is selected.
     */
    private void updateDots(int current){
        ImageView[] dots = new ImageView[pages.size()];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.drawable.dot_indicator_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_s),0,getResources().getDimensionPixelSize(R.dimen.margin_s),0);
            dotsLayout.addView(dots[i], params);
        }

        // Guards only against an empty list; current itself must lie within the page range.
        if (dots.length > 0) {
            dots[current].setImageResource(R.drawable.dot_indicator_selected);
        }
    }

    public void setupPager(){
        // pages is assigned before the adapter and listener are created because both read it.
        pages = createPages();
        IntroPagerAdapter adapter = new IntroPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public List<Fragment> createPages(){
        List<Fragment> pages = new ArrayList<>();
        pages.add(new IntroSubScreen1());
        pages.add(new IntroSubScreen2());
        pages.add(new IntroSubScreen3());
        pages.add(new IntroSubScreen4());
        return pages;
    }

    /**
     * getItem returns the instance stored in the list rather than creating a new one.
     */
    public class IntroPagerAdapter extends FragmentStatePagerAdapter{

        private List<Fragment> pages;

        private IntroPagerAdapter(FragmentManager fm, List<Fragment> pages){
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AuthCallback)context;
    }

    @OnClick({R.id.btn_next, R.id.btn_prev, R.id.btn_register})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_next:
                int next = offsetPosition(1);
                // From the last page, index 3, next is 4, which is not below the size of 4, so the
                // press is ignored.
                if(next < pages.size()){
                    viewPager.setCurrentItem(next);
                }
                break;
            case R.id.btn_prev:
                int prev = offsetPosition(-1);
                // From page 0, prev is -1, which the check rejects.
                if(prev > -1){
                    viewPager.setCurrentItem(prev);
                }
                break;
            case R.id.btn_register:
                //Register flow
                RegisterFlowStarter starter = new RegisterFlowStarter(getActivity(), listener);
                starter.start();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container,false);
        ButterKnife.bind(this,view);

        // setupPager must run before updateDots, which reads pages.size().
        setupPager();
        updateDots(0);
        // The listener fires only on a change, so the state for page 0 is set here by hand.
        btnPrev.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.header_title_intro_1));
        helper = new AgreementStore(Objects.requireNonNull(getActivity()));
        // Started every time the view is created, with the host activity and callback.
        InitialSetupTask initialSetupTask = new InitialSetupTask(getActivity(), listener);
        initialSetupTask.execute();

        return view;
    }
}

/*
 * Shows terms of use in a WebView inside a ScrollView and enables the agree button only after the
 * end has been seen. Either the scroll listener finds the bottom reached, or the page reports,
 * through a JavaScript bridge, a height that already fits. Agreeing stores true in AgreementStore
 * and shows AccountNumberFragment. Declining asks for confirmation, then stores false and shows
 * TopFragment. Back is left to the host. The HTML comes from the "Terms" argument.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.yuucho.MyApplication;
import com.garrebex.yuucho.activity.MainActivity;
import com.garrebex.yuucho.auth.AuthCallback;
import com.garrebex.yuucho.dialog.AppDialogFragment;
import com.garrebex.yuucho.storage.AgreementStore;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class TermFragment extends Fragment {
    AuthCallback host;
    AgreementStore agreementStore;

    @BindView(R.id.scroll_web_view)
    ScrollView scrollView;
    @BindView(R.id.header_tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_term)
    WebView wvTerm;
    @BindView(R.id.btn_agree)
    Button btnAgree;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (AuthCallback) context;
    }

    @OnClick({R.id.btn_agree, R.id.header_btn_back, R.id.btn_non_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                agreementStore.setTermsAgreed(true);
                MainActivity mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
                mainActivity.showFragment(new AccountNumberFragment(), true);
                break;

            case R.id.btn_non_agree:
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                AppDialogFragment.newInstance("", getString(R.string.message_stop_register),
                        true, new AppDialogFragment.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                agreementStore.setTermsAgreed(false);
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.showFragment(new TopFragment(), true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(fragmentManager, "");
                break;

            case R.id.header_btn_back:
                host.goBack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_term, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.header_title_term);
        agreementStore = new AgreementStore(MyApplication.getAppContext());
        // Runs on every scroll change, so the button turns on as soon as scrolling reaches the
        // bottom.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateAgreeButton);

        // JavaScript must be on for both the bridge and the javascript: URL run when the page
        // finishes.
        wvTerm.getSettings().setJavaScriptEnabled(true);
        // The name "webView" is the global object that the javascript: URL calls, so the two
        // strings must match.
        wvTerm.addJavascriptInterface(new ContentHeightBridge(), "webView");
        wvTerm.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Report the page height back through the JavaScript bridge
                view.loadUrl("javascript:webView.getContentHeight(document.body.scrollHeight)");
                super.onPageFinished(view, url);
            }
        });
        // Arguments must be set, or this call throws NullPointerException; a null or empty "Terms"
        // value leaves the WebView blank.
        String encodedData = getArguments().getString("Terms");
        if (encodedData != null && !encodedData.isEmpty()) {
            try {
                // loadData is told the data is base64, so the HTML text is encoded first, using
                // UTF-8 bytes to match the declared charset. UTF-8 is always supported in Java, so
                // the catch does not run.
                String data = Base64.encodeToString(encodedData.getBytes("UTF-8"), Base64.DEFAULT);
                wvTerm.loadData(data, "text/html; charset=UTF-8", "base64");
            } catch (UnsupportedEncodingException exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Methods exposed through addJavascriptInterface run on a WebView background thread, which is
     * why enabling the button is posted to the UI thread.
     */
    public class ContentHeightBridge {
        // Enables agreeing right away when the terms fit without scrolling
        @JavascriptInterface
        public void getContentHeight(float webViewContentHeight) {
            FragmentActivity activity = getActivity();
            // The page can finish loading after the fragment is detached, and then there is
            // nothing to update.
            if (activity == null)
                return;
            // scrollHeight is in CSS pixels and the ScrollView height is in physical pixels, so
            // density converts between them: 600 CSS px at density 2.0 gives 1200, which fits a
            // 1400 px tall ScrollView and enables the button.
            float contentHeight = webViewContentHeight * activity.getResources().getDisplayMetrics().density;
            if (contentHeight <= scrollView.getHeight())
                activity.runOnUiThread(() -> enableAgreeButton());
        }

        private void enableAgreeButton() {
            btnAgree.setEnabled(true);
        }
    }

    // Enables the agree button once the terms are scrolled to the bottom
    private void updateAgreeButton() {
        // Distance from the viewport bottom to the content bottom. For example, a content bottom
        // of 3000 with height 1200 and scrollY 1800 gives 0, so the button is enabled. Nothing
        // here disables it again.
        int diff = (scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView
                .getScrollY()));

        if (diff <= 0) {
            btnAgree.setEnabled(true);
        }
    }
}

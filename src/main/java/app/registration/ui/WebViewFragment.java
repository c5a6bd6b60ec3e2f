/*
 * Shows a titled page in a WebView, from HTML passed in or by loading a URL. newInstance packs
 * title, HTML and URL into the arguments, Base64-encoding the HTML so onViewCreated can pass it to
 * loadData as base64; the URL is loaded only when the HTML is empty. A custom WebViewClient keeps
 * links under the start URL inside the view, sends other http and https links to an external app,
 * and hides the host's loading dialog, shown before loading starts, once a page finishes. The
 * header back button reports onEnd to the host, which must implement ScreenListener.
 */
package app.registration.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;

import jp.pellazo.jp_bank.fidoapp.activity.MainActivity;

import app.analytics.Analytics;
import app.fido.request.ScreenListener;
import app.security.util.FormatUtil;
import app.security.util.Logger2;
import app.ui.binding.WebViewBinding;

public class WebViewFragment extends Fragment {

    public static final String TAG = WebViewFragment.class.getSimpleName();
    public ScreenListener callback;
    public WebViewBinding binding;
    public TextView titleView;
    public WebView webView;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * html must be non-null because its bytes are encoded here; an empty html encodes to an empty
     * string, which makes onViewCreated load url instead.
     */
    public static WebViewFragment newInstance(String title, String html, String url) {
        WebViewFragment fragment = new WebViewFragment();
        String htmlData = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("HTML", htmlData);
        args.putString("Url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ScreenListener, or this cast throws ClassCastException.
        callback = (ScreenListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = WebViewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = binding.header.tvTitle;
        webView = binding.webView;
        String title, html, url;
        // Starts as empty strings so a missing argument bundle or key gives a blank title, and the
        // later isEmpty and startsWith checks never see null.
        title = html = url = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = FormatUtil.nullToEmpty(arguments.getString("Title"));
            html = FormatUtil.nullToEmpty(arguments.getString("HTML"));
            url = FormatUtil.nullToEmpty(arguments.getString("Url"));
        }
        titleView.setText(title);

        ((MainActivity) getActivity()).showLoadingDialog();
        // Copied into an effectively final local so the anonymous WebViewClient can read the start
        // URL, since url is reassigned above.
        String finalUrl = url;
        webView.setWebViewClient(new WebViewClient() {

            // URLs under the start URL stay in the WebView; other http(s) links open externally
            public boolean handleUrl(String url) {
                // Returning false lets the WebView load the link itself. A link beginning with the
                // start URL stays inside; a non-http scheme such as mailto also returns false; any
                // other http or https link opens externally and returns true. With an empty start
                // URL only the scheme check applies.
                if (url != null && !finalUrl.isEmpty() && url.startsWith(finalUrl)) {
                    return false;
                } else if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
                    return false;
                }
                // view here is the fragment's root view from onViewCreated and is used only for
                // its context; startActivity throws ActivityNotFoundException if no app handles
                // the link.
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The fragment may be detached before the page finishes, so the loading dialog is
                // hidden only while an activity is still attached.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideLoadingDialog();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based and string-based overloads both log the URL and go through
                // handleUrl, so every WebView version decides links the same way.
                String url = request.getUrl().toString();
                Logger2.logDebug(getLogTag(), "shouldOverrideUrlLoading(WebView view, WebResourceRequest request): " + url);
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logDebug(getLogTag(), "shouldOverrideUrlLoading(WebView view, String url): " + url);
                return handleUrl(url);
            }
        });
        // Enabled before anything is loaded, so scripts on the first page run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Non-empty HTML takes priority over the URL; it is already Base64 text from newInstance,
        // hence the base64 encoding argument.
        if (html.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadData(html, "text/html; charset=UTF-8", "base64");
        }
        bindBackButton();
    }

    public final void bindBackButton() {
        binding.header.btnBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        // Only notifies the host through onEnd; leaving this screen is up to the activity.
        callback.onEnd();
    }
}

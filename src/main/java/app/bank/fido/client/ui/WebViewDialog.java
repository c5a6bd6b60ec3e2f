/*
 * Full-screen dialog that cannot be cancelled, showing a title and a WebView with either supplied
 * HTML or a URL, plus a footer button that closes it. newInstance stores the values as fragment
 * arguments and onCreate reads them back, so they survive recreation. Links that begin with the
 * given URL load inside the WebView, while other http and https links are handed to an external
 * app.
 */
package app.bank.fido.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;
import app.fido.request.ScreenListener;
import app.ui.binding.ModalWebBinding;
import app.security.util.Logger2;

import jp.pellazo.jp_bank.FIDOapp.R;

public class WebViewDialog extends DialogFragment {

    public static final String TAG = WebViewDialog.class.getSimpleName();

    /**
     * Static accessor used by the logging in the WebViewClient below.
     */
    public static String getLogTag() {
        return TAG;
    }

    private static final String TITLE_KEY = "title";
    private static final String HTML_KEY = "html";
    private static final String URL_KEY = "url";

    public ModalWebBinding binding;
    public String title;
    public String html;
    public String url;

    public ScreenListener listener;

    // Bound views
    public TextView titleView;
    public WebView webView;
    public TextView closeButton;
    public ImageView hiddenIcon;

    /**
     * The values travel as arguments rather than fields, so the fragment manager can restore them
     * when it recreates the dialog.
     */
    public static WebViewDialog newInstance(String title, String html, String url) {
        WebViewDialog dialog = new WebViewDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(HTML_KEY, html);
        args.putString(URL_KEY, url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ScreenListener.
        listener = (ScreenListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the dialog is built without arguments, title, html and url stay null.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY);
            html = getArguments().getString(HTML_KEY);
            url = getArguments().getString(URL_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back presses and outside touches do not dismiss the dialog, so the close button is the
        // only way out.
        setCancelable(false);
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout draw its own background across
        // the full-screen style.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        binding = ModalWebBinding.inflate(inflater, parent, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views
        titleView = binding.titleModal;
        webView = binding.modalWebView;
        closeButton = binding.includeFooter.tvNext;
        hiddenIcon = binding.includeFooter.iconArrow;

        // Set data
        titleView.setText(title);
        closeButton.setText(R.string.text_modal_close);
        // The footer arrow is hidden because this footer closes the dialog rather than moving
        // forward.
        hiddenIcon.setVisibility(View.GONE);

        // Captured in a local because the url parameters inside the WebViewClient hide the field
        // of the same name.
        final String baseUrl = url;

        // Stay on pages under the base URL, open other web links in the browser
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads, this one and the deprecated String form used on older platforms,
                // send the link to handleUrl.
                final String url = request.getUrl().toString();
                Logger2.logDebug(WebViewDialog.getLogTag(), "shouldOverrideUrlLoading(WebView view, WebResourceRequest request): " + url);
                return handleUrl(url);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logDebug(WebViewDialog.getLogTag(), "shouldOverrideUrlLoading(WebView view, String url): " + url);
                return handleUrl(url);
            }

            // Returning false lets the WebView load the link itself, and returning true means it
            // was handled elsewhere. A link that begins with a non-empty base URL stays in the
            // WebView; any other http or https link opens externally; other schemes fall through
            // to the WebView.
            public boolean handleUrl(String url) {
                if (url != null && url.startsWith(baseUrl) && !baseUrl.equals("")) {
                    return false;
                } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // view here is the root view passed to onViewCreated, and its context starts
                    // the external activity.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        binding.modalWebView.getSettings().setJavaScriptEnabled(true);

        // An empty html string chooses the URL; otherwise the html is loaded with "base64"
        // encoding, so it must already be Base64 text.
        if (html.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadData(html, "text/html; charset=UTF-8", "base64");
        }

        // Bind click listeners
        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeFooter.root.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        // The close click is logged under the footer's shared "btn_next" label.
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // commitAllowingStateLoss lets the dialog appear even after the host has saved its state,
        // where a plain commit would throw; the added dialog is then not kept if that state is
        // restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}

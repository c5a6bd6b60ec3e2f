package asia.liquidinc.ekyc.applicant.termsofuse.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.R;
import app.res.ViewIds;

/**
 * Body of the terms-of-use screen: the preface text, the terms page in a web view and the agree
 * button. The button is enabled once the page has loaded without error and has been scrolled to
 * its end (inferred from the flags the presenter clears before each load).
 */
public class TermsOfUseContentView extends LinearLayout {

    /** Told when the terms page is shown or fails to load. */
    public interface WebViewListener {
        void onPageShown();

        void onPageError();
    }

    public TextView messageView;
    public WebView webView;
    public TermsOfUseNextButtonView nextButtonView;
    public TermsOfUseNextButtonView agreeButton;
    public WebViewListener webViewListener;
    public Integer pageError;
    public boolean pageLoaded;
    public boolean scrolledToBottom;

    public TermsOfUseContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_terms_of_use_content, this, true);
        messageView = findViewById(ViewIds.liquid_preface_text);
        webView = findViewById(R.id.liquid_web_view);
        nextButtonView = findViewById(ViewIds.liquid_next_button);
        agreeButton = nextButtonView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    pageError = error.getErrorCode();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageError != null) {
                    if (webViewListener != null) {
                        webViewListener.onPageError();
                    }
                    return;
                }
                pageLoaded = true;
                webView.setVisibility(View.VISIBLE);
                updateButton();
                if (webViewListener != null) {
                    webViewListener.onPageShown();
                }
            }
        });
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!webView.canScrollVertically(1)) {
                    scrolledToBottom = true;
                    updateButton();
                }
            }
        });
    }

    /** A page too short to scroll counts as read to its end once loaded. */
    public void updateButton() {
        if (pageLoaded && !webView.canScrollVertically(1)) {
            scrolledToBottom = true;
        }
        agreeButton.setEnabled(pageLoaded && scrolledToBottom);
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    public void setNextButtonListener(View.OnClickListener listener) {
        nextButtonView.setButtonListener(listener);
    }

    public void setPrefaceTextColor(int color) {
        messageView.setTextColor(color);
    }

    public void setNextButtonTextColor(int color) {
        nextButtonView.setTextColor(color);
    }
}

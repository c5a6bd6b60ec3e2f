package app.document.capture;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link in a restart dialog's message (chip or terms of use): a tap opens the url in the browser.
 */
public class LinkClickSpan extends ClickableSpan {
    public final androidx.fragment.app.Fragment fragment;
    public final String url;

    public LinkClickSpan(androidx.fragment.app.Fragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

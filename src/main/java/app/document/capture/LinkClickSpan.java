package app.document.capture;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link in the restart dialog's message: a tap opens the url in the browser.
 */
public class LinkClickSpan extends ClickableSpan {
    public final ChipRestartDialogFragment fragment;
    public final String url;

    public LinkClickSpan(ChipRestartDialogFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

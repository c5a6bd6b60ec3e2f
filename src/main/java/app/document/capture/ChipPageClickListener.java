/*
 * Click handler that cancels capture through the page's presenter whenever tapped, regardless of
 * which view fired it.
 */
package app.document.capture;

import android.view.View;

public class ChipPageClickListener implements View.OnClickListener {

    public final DocumentVerificationFragment page;

    public ChipPageClickListener(DocumentVerificationFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {

        page.presenter.cancelCapture();
    }
}

/*
 * Makes the fragment's frameView and diagonalOverlayView visible together each time run is called.
 */
package app.document.capture;

import android.view.View;

public class ShowViewsRunnable implements Runnable {
    public final DocumentVerificationFragment owner;

    public ShowViewsRunnable(DocumentVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.frameView.setVisibility(View.VISIBLE);
        this.owner.diagonalOverlayView.setVisibility(View.VISIBLE);
    }
}

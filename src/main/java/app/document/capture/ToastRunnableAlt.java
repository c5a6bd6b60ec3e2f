/*
 * Packs a toast action with its activity into a Runnable, so showing the toast can be posted and
 * run later.
 */
package app.document.capture;

import android.app.Activity;

public class ToastRunnableAlt implements Runnable {
    public final ToastAction presenter;
    public final Activity activity;

    public ToastRunnableAlt(ToastAction presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void run() {
        presenter.show(activity);
    }
}

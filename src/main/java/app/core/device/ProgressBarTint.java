package app.core.device;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * Colours the progress part of a progress bar.
 */
public final class ProgressBarTint {
    private ProgressBarTint() {
    }

    public static void setTint(ProgressBar progressBar, int color) {
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }
}

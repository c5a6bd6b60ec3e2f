package app.fido.request;

import androidx.fragment.app.Fragment;

/**
 * Empty default handlers for {@link ScreenListener} callbacks; the interface's defaults call them.
 */
public final class ScreenHelper {

    /**
     * Each handler has an empty body, so forwarding a callback here has no effect and the listener
     * is never used.
     */
    public static void onComplete(ScreenListener listener) {
    }

    public static void onBegin(ScreenListener listener) {
    }

    public static void onEnd(ScreenListener listener) {
    }

    public static void onReset(ScreenListener listener) {
    }

    public static void onRefresh(ScreenListener listener) {
    }

    public static void onFragmentChanged(ScreenListener listener,
                                         Fragment fragment, boolean removeBackButton) {
    }
}

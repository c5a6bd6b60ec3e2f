package app.fido.request;

import androidx.fragment.app.Fragment;

/**
 * Empty default handlers for {@link ScreenListener} callbacks, named for the screen lifecycle:
 * onComplete goes to onStop, onEnd to onAttach, onDismiss to onDetach, onReset to onPause and
 * onRefresh to onResume. The interface's defaults call them.
 */
public final class ScreenHelper {

    /**
     * Each handler has an empty body, so forwarding a callback here has no effect and the listener
     * is never used.
     */
    public static void onStop(ScreenListener listener) {
    }

    public static void onBegin(ScreenListener listener) {
    }

    public static void onAttach(ScreenListener listener) {
    }

    public static void onPause(ScreenListener listener) {
    }

    public static void onResume(ScreenListener listener) {
    }

    public static void onDetach(ScreenListener listener) {
    }

    public static void onFragmentChanged(ScreenListener listener,
                                         Fragment fragment, boolean removeBackButton) {
    }
}

package app.fido.request;

import androidx.fragment.app.Fragment;

/**
 * Callback contract for screen navigation, results and error handling.
 */
public interface ScreenListener {

    /**
     * Called to display a new Fragment.
     *
     * @param fragment   the Fragment to display
     * @param clearStack flag passed along with the Fragment
     */
    default void showFragment(Fragment fragment, boolean clearStack) {
        ScreenHelper.onFragmentChanged(this, fragment, clearStack);
    }

    /** Called with the response data of a finished request. */
    void onResponseData(ResponseHolder responseHolder);

    /**
     * Argument-free lifecycle callbacks. ScreenHelper has an empty static handler for each of
     * these.
     */
    default void onComplete() {
        ScreenHelper.onStop(this);
    }

    default void onBegin() {
        ScreenHelper.onBegin(this);
    }

    default void onEnd() {
        ScreenHelper.onAttach(this);
    }

    default void onReset() {
        ScreenHelper.onPause(this);
    }

    default void onRefresh() {
        ScreenHelper.onResume(this);
    }

    default void onDismiss() {
        ScreenHelper.onDetach(this);
    }

    /**
     * Called with the {@link ErrorState} of a failed request. Implementations override this or
     * onError; each default hands on to the other.
     */
    default void onErrorState(ErrorState errorState) {
        onError(errorState);
    }

    default void onError(ErrorState errorState) {
        onErrorState(errorState);
    }
}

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
    void showFragment(Fragment fragment, boolean clearStack);

    /** Called with the response data of a finished request. */
    void onResponseData(ResponseHolder responseHolder);

    /**
     * Argument-free lifecycle callbacks. ScreenHelper has an empty static handler for each of
     * these except onDismiss.
     */
    void onComplete();

    void onBegin();

    void onEnd();

    void onReset();

    void onRefresh();

    void onDismiss();

    /** Called with the {@link ErrorState} of a failed request. */
    void onErrorState(ErrorState errorState);
}

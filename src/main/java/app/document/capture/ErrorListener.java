/*
 * Callback contract receiving a ChipEvent3 on failure, retry, cancel or completion.
 */
package app.document.capture;

public interface ErrorListener {
    void onFailure(ChipEvent3 event);

    void onRetry(ChipEvent3 event);

    void onCancel(ChipEvent3 event);

    void onComplete(ChipEvent3 event);
}

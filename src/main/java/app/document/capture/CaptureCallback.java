/*
 * Declares a pair of callbacks that signal when capture starts and when it stops.
 */
package app.document.capture;

public interface CaptureCallback
{
    void onStart();

    void onStop();
}

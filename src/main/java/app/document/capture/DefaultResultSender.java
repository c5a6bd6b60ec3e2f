package app.document.capture;

/**
 * Stands in when no flow view is set on the fragment: the result is dropped, as no screen waits
 * for it.
 */
public class DefaultResultSender implements ChipFlowView {
    @Override
    public void goNext() {
    }

    @Override
    public void goBack() {
    }
}

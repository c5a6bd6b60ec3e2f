/*
 * ReadCallback that does nothing on cancel and reports no next step (null).
 */
package app.document.capture;

public class NoOpReadCallback implements ReadCallback {
    @Override
    public void cancel() {
    }

    @Override
    public Label getNextStep() {
        return null;
    }
}

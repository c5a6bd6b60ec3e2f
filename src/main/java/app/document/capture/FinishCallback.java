/*
 * ChipStep whose perform() passes the holder's activity to Closer.close.
 */
package app.document.capture;

public class FinishCallback implements ChipStep {
    public final ActivityHolder holder;

    public FinishCallback(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void perform() {

        Closer.close(holder.activity);
    }
}

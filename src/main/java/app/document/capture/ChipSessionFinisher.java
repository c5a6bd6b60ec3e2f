/*
 * A chip step that tells the owner's view the session is done and then schedules a state refresh,
 * in that order.
 */
package app.document.capture;

public class ChipSessionFinisher implements ChipStep {
    public final ChipReadPresenter2 owner;

    public ChipSessionFinisher(ChipReadPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        owner.view.onDone();
        owner.scheduleStateRefresh();
    }
}

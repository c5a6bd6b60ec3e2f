/*
 * Copies the PIN carried in the source's name into the shared PinState held by the presenter's
 * store. A null name is ignored, and the PIN is written only while the state holds neither a
 * result nor an earlier PIN.
 */
package app.document.capture;

public class PinInputStep implements ChipStep {
    public final ChipReadPresenter presenter;
    public final NamedSource source;

    public PinInputStep(ChipReadPresenter presenter, NamedSource source) {
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void perform() {
        String pin = source.name;
        if (pin != null) {
            if (pin == null) {
                throw new IllegalArgumentException("[FAIL] pin input data is null");
            }
            PinState state = presenter.stateHub.holder.store.state;
            // keep the first PIN until a result is set
            if (state.result == null && state.pin == null) {
                state.pin = pin;
            }
        }
    }
}

package app.document.capture;

public class PinInputTask implements ChipStep {
    public final ChipReadPresenter2 session;
    public final NamedSource pinInput;

    public PinInputTask(ChipReadPresenter2 session, NamedSource pinInput) {
        this.session = session;
        this.pinInput = pinInput;
    }

    /**
     * Stores the pin only when the input name is non-null and the state's pin is null.
     * Otherwise the state is left unchanged. The settings must be a ChipSessionController.
     */
    @Override
    public void perform() {
        String pin = this.pinInput.name;
        boolean hasPin = pin != null;
        if (hasPin) {
            SettingsHolder container = this.session.container.settings;

            if (pin == null) {
                throw new IllegalArgumentException("[FAIL] pin input data is null");
            }

            ChipSession3 state = ((ChipSessionController) container.settings).state;
            if (state.pin == null) {
                state.pin = pin;
            }
        }
    }
}

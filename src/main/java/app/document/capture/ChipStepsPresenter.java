package app.document.capture;

/**
 * Presenter for the chip steps. Constructing it has no side effects.
 */
public class ChipStepsPresenter implements ChipPresenterContract {


    public ChipStepsPresenter(ComponentFactory factory, ChipSession session, MaintenanceParser deviceService, MessageFormatter formatter) {
    }
}

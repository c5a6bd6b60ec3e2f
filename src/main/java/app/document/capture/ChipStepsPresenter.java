/*
 * Presenter built from an executor factory, chip session, maintenance parser and message
 * formatter.
 */
package app.document.capture;

public class ChipStepsPresenter implements ResultListener2 {


    public ChipStepsPresenter(TaskExecutorFactory factory, ChipSession session, MaintenanceParser deviceService, MessageFormatter formatter) {
    }
}

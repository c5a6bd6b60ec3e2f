package app.document.capture;

/**
 * Type of StateHub.processFlow; ChipReadPresenter casts it to ProcessFlowHandler. No methods.
 */
public interface FlowHandler {
}

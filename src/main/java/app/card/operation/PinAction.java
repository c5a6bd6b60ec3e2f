/*
 * Names the actions a caller can request for handling a PIN.
 */
package app.card.operation;

public enum PinAction {
    showPinDialog,
    setPin,
    clearPin,
    deletePin,
}

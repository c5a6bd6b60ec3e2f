package app.document.capture;

/**
 * Listener for the residence card number input; implementers need provide no methods.
 */
public interface ResidenceCardListener {
}

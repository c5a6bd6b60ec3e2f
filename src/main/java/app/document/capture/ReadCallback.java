/*
 * Defines a contract for cancelling a read and for asking for the next step's Label.
 */
package app.document.capture;

public interface ReadCallback {
    void cancel();

    Label getNextStep();
}

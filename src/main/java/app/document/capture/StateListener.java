/*
 * Interface with no methods.
 */
package app.document.capture;

public interface StateListener {

}

/*
 * A marker interface with no methods, usable only as a type.
 */
package app.document.capture;

public interface StateListener2 {
}

/*
 * Declares a class with no fields, constructors of its own or methods.
 */
package app.document.capture;

public class EmptyMarker {
}

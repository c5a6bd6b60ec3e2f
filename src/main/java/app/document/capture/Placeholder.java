/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package app.document.capture;

public class Placeholder {
}

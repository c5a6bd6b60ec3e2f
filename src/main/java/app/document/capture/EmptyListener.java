/*
 * Implements Marker2 and adds no members of its own.
 */
package app.document.capture;

public class EmptyListener implements Marker2 {
}

/*
 * Declares an empty interface with no methods in this package.
 */
package app.document.capture;

public interface FrameListener2 {
}

/*
 * Declares no members of its own and only extends ChipEventSource.
 */
package app.document.capture;

public interface CardEventListener extends ChipEventSource {
}

/*
 * Holds one mutable DocumentData reference that chip-reading collaborators share.
 */
package app.document.capture;

public class ChipBridgeHolder {
    public DocumentData bridge;
}

package app.document.capture;

/**
 * Keeps the shared bridge holder of the chip flow.
 */
public class BridgeRegistry {
    public static ChipBridgeHolder bridgeHolder;
}

package app.document.capture;

/**
 * Source of chip reader events; CardEventListener names the card-side one.
 */
public interface ChipEventSource {
}

package app.document.capture;

/**
 * Terms-of-use flow slot for the agreement sender (SessionBundle); the presenter casts it back.
 */
public interface Bundleable {
}

package app.document.capture;

/**
 * Terms-of-use flow slot for the content loader (ChipDependencies); the presenter casts it back.
 */
public interface ChipComponent {
}

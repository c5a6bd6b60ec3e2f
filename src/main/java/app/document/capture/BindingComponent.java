package app.document.capture;

/**
 * A set of bound collaborators; ObserverBinding is one.
 */
public interface BindingComponent {
}

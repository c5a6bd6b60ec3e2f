package app.document.capture;

/**
 * The dependencies one chip session is built from; ChipSessionDeps is one.
 */
public interface SessionModule {
}

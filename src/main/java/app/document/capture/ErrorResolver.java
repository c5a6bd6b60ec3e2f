package app.document.capture;

/**
 * Role of ResultResolver, which maps HTTP errors to exceptions. No caller reaches it through this
 * type, so it declares nothing. Written from ResultResolver's declaration.
 */
public interface ErrorResolver {
}

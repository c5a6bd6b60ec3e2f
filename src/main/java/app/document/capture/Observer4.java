/*
 * Empty marker interface that declares no methods and adds no obligations.
 */
package app.document.capture;

public interface Observer4 {
}

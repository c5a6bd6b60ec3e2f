/*
 * Interface with no members; ErrorMapper casts instances of it to KpiLogger before logging.
 */
package app.document.capture;

public interface Observer2 {
}

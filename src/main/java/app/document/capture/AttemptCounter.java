/*
 * Mutable holder for a single public int count, which starts at zero.
 */
package app.document.capture;

public class AttemptCounter {
    public int count;
}

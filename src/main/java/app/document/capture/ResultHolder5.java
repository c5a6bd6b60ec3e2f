/*
 * Mutable wrapper around one ChipDelegate2, set at construction and reassignable.
 */
package app.document.capture;

public class ResultHolder5 {
    public ChipDelegate2 result;

    public ResultHolder5(ChipDelegate2 result) {
        this.result = result;
    }
}

/*
 * Holds one ProcessorBundle in a final field.
 */
package app.document.capture;

public class ResultWrapper {
    public final ProcessorBundle processors;

    public ResultWrapper(ProcessorBundle processors) {
        this.processors = processors;
    }
}

/*
 * Pairs a fixed EmptyMarker reference with a fresh, replaceable ProcessTimings created for each
 * holder.
 */
package app.document.capture;

public class ChipReaderHolder{
    public final EmptyMarker chipReader;
    public ProcessTimings resultState = new ProcessTimings();

    public ChipReaderHolder(EmptyMarker chipReader) {
        this.chipReader = chipReader;
    }
}

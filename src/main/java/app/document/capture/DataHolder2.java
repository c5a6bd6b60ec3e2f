/*
 * Mutable holder for one ImageBuffers reference, passed in at construction.
 */
package app.document.capture;

public class DataHolder2 {
    public   ImageBuffers buffers;

    public DataHolder2(ImageBuffers buffers)
    {
        this.buffers = buffers;
    }
}

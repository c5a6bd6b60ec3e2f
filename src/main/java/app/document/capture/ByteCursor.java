/*
 * Mutable cursor state over a byte array: a position, a limit, a mark and an end-of-data flag.
 */
package app.document.capture;

public class ByteCursor {
    public byte[] data;
    public int position = 0;
    public int limit = 0;
    public int mark = 0;
    public boolean eof = false;
}

/*
 * Mutable holder for a descriptor, capture listener and reload listener, all initially null.
 */
package app.document.capture;

public class ScanState {
    public Descriptor imageSet;
    public CaptureListener2 reader;
    public ReloadListener chipData;
}

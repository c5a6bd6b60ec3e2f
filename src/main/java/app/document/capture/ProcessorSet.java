/*
 * Seven CapturedImage slots, each created eagerly so that none is null after construction; the
 * fields remain reassignable.
 */
package app.document.capture;

public class ProcessorSet {
    public CapturedImage first = new CapturedImage();
    public CapturedImage second = new CapturedImage();
    public CapturedImage third = new CapturedImage();
    public CapturedImage fourth = new CapturedImage();
    public CapturedImage fifth = new CapturedImage();
    public CapturedImage sixth = new CapturedImage();
    public CapturedImage seventh = new CapturedImage();
}

/*
 * Bundles an image store, a decoder and a step holder as final fields, each set once in the
 * constructor.
 */
package app.document.capture;

public class ControllerHolder {
    public final ImageStore imageStore;
    public final Decoder decoder;
    public final StepHolder stepHolder;

    public ControllerHolder(ImageStore imageStore, CryptoHelperUnused cf, Decoder decoder, StepHolder stepHolder) {
        this.imageStore = imageStore;
        this.decoder = decoder;
        this.stepHolder = stepHolder;
    }
}

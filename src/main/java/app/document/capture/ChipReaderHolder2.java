package app.document.capture;

public class ChipReaderHolder2 {
    /**
     * Shared chip steps presenter; null until Verifier.initialize assigns it.
     */
    public static ResultListener2 instance;
}

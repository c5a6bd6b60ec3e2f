package app.document.capture;

/**
 * The three face captures that are uploaded one by one: front, facial muscle and flash.
 */
public enum UploadKind {
    FRONT,
    MUSCLE,
    FLASH
}

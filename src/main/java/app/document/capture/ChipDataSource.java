package app.document.capture;

/**
 * Source of the chip requests; holders pass it on and users cast it to the requester.
 */
public interface ChipDataSource {
}

package app.document.capture;

/**
 * The eKYC server API as the chip requests see it; callers cast it to the client they need.
 */
public interface ChipApi {
}

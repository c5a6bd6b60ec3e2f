package app.document.capture;

/**
 * A service of the chip SDK container; ServiceContainer holds one.
 */
public interface CryptoService {
}

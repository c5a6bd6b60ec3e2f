package app.document.capture;

/**
 * The passport capture view as DocumentScanPresenter holds it; DocumentCaptureFragment implements it.
 */
public interface Observer6 {
}

package app.document.capture;

/**
 * Start listener of the terms-of-use flow (TermsPresenter); the flow casts it back to reach
 * retry().
 */
public interface ReloadListener {
}

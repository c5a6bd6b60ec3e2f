package app.res;

/**
 * Layout ids the passport capture screen inflates.
 */
public final class Layouts {
    public static final int fragment_document_manual_verification = R.layout.fragment_document_manual_verification;
}

package app.document.capture;

/**
 * The two verification kinds a flow can run.
 */
public enum VerificationKind {
    DOCUMENT, // 書類読み取り
    FACE, // 顔認証
}

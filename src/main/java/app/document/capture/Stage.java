package app.document.capture;

/**
 * Stages of the terms flow in order; TermsPresenter sets START, LOAD_CONTENT and SEND_AGREEMENT.
 */
public enum Stage {

    INIT,         //初期状態
    START,        // 利用規約を開始した状態
    LOAD_CONTENT, // 利用規約をロードした状態
    SEND_AGREEMENT, //利用規約に同意した状態
    END,
}

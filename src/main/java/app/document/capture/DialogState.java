/*
 * Gives a dialog's requested state as one of two constants.
 */
package app.document.capture;

public enum DialogState {
    // 表示するダイアログの状態
    SHOW,
    // 破棄するダイアログの状態
    DISMISS
}

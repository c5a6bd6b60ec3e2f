/*
 * Four read steps: CAPTURE_ID followed by three READ_CHIP_ID steps.
 */
package app.document.capture;

/**
 * 機能：読み取り処理のステップ
 */
public enum ReadStep {
    CAPTURE_ID,
    READ_CHIP_ID_HE,
    READ_CHIP_ID_TO,
    READ_CHIP_ID_CHI
}

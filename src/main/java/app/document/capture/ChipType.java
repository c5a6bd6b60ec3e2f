package app.document.capture;

/**
 * Chip verification methods, in the order the KPI events and the allowed-method checks use by
 * ordinal.
 */
public enum ChipType {
    HE1,
    HE2,
    TO1,
    CH1,
    TO2
}

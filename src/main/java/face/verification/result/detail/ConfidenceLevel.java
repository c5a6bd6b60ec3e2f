/*
 * Three levels in the order HIGH, MIDDLE, LOW, so HIGH has ordinal 0.
 */
package face.verification.result.detail;

public enum ConfidenceLevel {
    HIGH,
    MIDDLE,
    LOW,
}

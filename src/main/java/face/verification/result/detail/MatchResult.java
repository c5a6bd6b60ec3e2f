/*
 * Two outcomes, SAME or NOT_EQUAL, which the Quality constructor takes with a percent.
 */
package face.verification.result.detail;

public enum MatchResult {
    SAME,
    // 異なる
    NOT_EQUAL,
}

/*
 * Check kinds, each holding its string key in value, such as "mask" for MASK.
 */
package app.document.capture;

public enum CheckType {
    COMPARE_FRONT_DIAGONAL("compareFrontDiagonal"),
    SUNGLASSES("sunglasses"),
    MASK("mask"),
    LIVENESS("liveness"),
    EXCEED_RETRY_LIMIT("exceedRetryLimit");


    public final String value;

    private CheckType(String value) {
        this.value = value;
    }
}

package app.document.capture;

/**
 * Thresholds are boxed, so any of them may be null, and unboxing a null one throws
 * NullPointerException. All are fixed at construction.
 */
public final class Thresholds {
    public final Integer threshold1;
    public final Integer threshold2;
    public final Integer threshold3;
    public final Integer threshold4;
    public final Integer threshold5;
    public final Integer threshold6;

    public Thresholds(
            Integer threshold1,
            Integer threshold2,
            Integer threshold3,
            Integer threshold4,
            Integer threshold5,
            Integer threshold6)
    {
        this.threshold1 = threshold1;
        this.threshold2 = threshold2;
        this.threshold3 = threshold3;
        this.threshold4 = threshold4;
        this.threshold5 = threshold5;
        this.threshold6 = threshold6;
    }
}

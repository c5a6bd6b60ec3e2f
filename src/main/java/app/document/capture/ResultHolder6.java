/*
 * Mutable holder for one RetentionData, null until assigned.
 */
package app.document.capture;

public class ResultHolder6 {

    public RetentionData retentionData;
}

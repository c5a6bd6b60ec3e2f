/*
 * Mutable value pairing a ScanSource and a ScanTarget with an int count; the constructor only
 * assigns them.
 */
package app.document.capture;

public class ScanRequest {
    public ScanSource source;

    public ScanTarget target;

    public int count;

    public ScanRequest(ScanSource source, ScanTarget target, int count) {
        this.source = source;
        this.target = target;
        this.count = count;
    }
}

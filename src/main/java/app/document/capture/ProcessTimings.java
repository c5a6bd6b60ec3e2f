/*
 * Plain mutable record of start and end times, elapsed time, a label and a retry count, which
 * start at zero or null.
 */
package app.document.capture;

public class ProcessTimings {

    public long startTime;
    public long endTime;
    public String label;
    public long elapsed;
    public long retries;

    public ProcessTimings() {
        this.startTime = 0;
        this.endTime = 0;
        this.label = null;
        this.elapsed = 0;
        this.retries = 0;
    }
}

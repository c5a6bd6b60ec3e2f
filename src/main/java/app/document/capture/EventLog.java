/*
 * Extends CaptureStats with a list of log entries; reset clears the inherited state and then the
 * list, and toString formats the entries through toLogString.
 */
package app.document.capture;

import java.util.ArrayList;

public class EventLog extends CaptureStats {

    public ArrayList<LogEntry> entries = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        entries.clear();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (LogEntry entry : entries) {
            // Every entry, the last included, is followed by a newline.
            builder.append(entry.toString() + "\n");
        }
        return toLogString(builder.toString());
    }
}

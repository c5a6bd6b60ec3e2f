/*
 * Capture stats that also keep a list of face capture states. reset clears both, and toString
 * writes one state per line into the log string.
 */
package app.document.capture;

import java.util.ArrayList;

public class MessageLog extends CaptureStats {

    public ArrayList<FaceCaptureState> items = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        items.clear();
    }

    @Override
    public String toString(){
        StringBuilder b = new StringBuilder();
        for (FaceCaptureState s : items) {
          b.append(s.toString() + "\n");
        }
        String l = b.toString();
        return toLogString(l);
    }

}

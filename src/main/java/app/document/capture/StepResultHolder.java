package app.document.capture;

import java.util.ArrayList;
import java.util.List;

public class StepResultHolder implements StepResultSource {
    public List<StepResult> results = new ArrayList<>();


    /**
     * True when no result has status ordinal 0 or 2. An empty list passes.
     */
    public boolean hasNoFailures() {
        boolean passed = true;
        for (StepResult result : results) {
            switch (result.status.ordinal()) {
                case 0:
                case 2:
                    passed = false;
                    break;
            }
        }
        return passed;
    }
}

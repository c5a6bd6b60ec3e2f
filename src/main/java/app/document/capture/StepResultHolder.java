/*
 * Collects upload results. hasNoFailures returns false if any result's state has ordinal 0 or 2,
 * and true for an empty list.
 */
package app.document.capture;

import java.util.ArrayList;
import java.util.List;

public class StepResultHolder {
    public List<UploadItem> results = new ArrayList<>();


    public boolean hasNoFailures() {
        boolean passed = true;
        for (UploadItem result : results) {
            switch (result.state.ordinal()) {
                case 0:
                case 2:
                    passed = false;
                    break;
            }
        }
        return passed;
    }
}

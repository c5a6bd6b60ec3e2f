package app.document.capture;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload state of each face capture, in the order the uploads started.
 */
public class ItemHolder {
    public final List<StepStatus> items = new ArrayList<>();
}

package app.document.capture;

import java.util.ArrayList;

/**
 * Named, labelled group of scan pairs; the list starts empty.
 */
public class ScanPairGroup {
    public String name;
    public String label;
    public final ArrayList<ScanPair> pairs = new ArrayList<>();
}

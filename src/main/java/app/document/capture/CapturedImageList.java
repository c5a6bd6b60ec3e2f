package app.document.capture;

import java.util.ArrayList;

/**
 * The pages captured on one visit of the passport screen.
 */
public class CapturedImageList {
    public ArrayList<CapturedImage> images = new ArrayList<>();
}

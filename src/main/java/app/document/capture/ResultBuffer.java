package app.document.capture;

import java.util.ArrayList;

/**
 * Upload state of each photo of the current capture.
 */
public class ResultBuffer {
    public ArrayList<UploadItem> results = new ArrayList<>();
}

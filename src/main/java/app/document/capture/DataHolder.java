/*
 * Holds a single static Identity reference, and nothing here sets it.
 */
package app.document.capture;

import app.document.capture.SignatureResult.Identity;

public class DataHolder {
    public static Identity sharedInstance;
}

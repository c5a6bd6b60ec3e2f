/*
 * Holds one ChipDialog in a mutable static field shared across the process.
 */
package app.document.capture;

public class ChipDialogHolder {
    public static ChipDialog dialog;
}

/*
 * Mutable holder grouping a dialog state, scan mode, scan task and document type.
 */
package app.document.capture;

public class ScanBundle {
    public DialogState result;
    public ScanMode frame;
    public ScanTask2 task;
    public DocumentType2 profile;
}

/*
 * Deferred action holding four edge values copied at construction; running it hands them to the
 * presenter's controller, so later changes elsewhere don't affect it.
 */
package app.document.capture;

/**
 * Passes the stored card rectangle to the presenter's view.
 */
public class RectCropAction implements PendingAction {

    public final DocumentScanPresenter host;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public RectCropAction(DocumentScanPresenter host,
                          int left,
                          int top,
                          int right,
                          int bottom) {
        this.host = host;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // The values are edges (left, top, right, bottom), not a width and height.
        this.host.controller.setCardRect(left, top, right, bottom);
    }
}

/*
 * Applies one visual state to a DocumentFrameView when run; frame must be set before then. The
 * first non-null field, checked in the order documentType, overlay, residence, layout, decides the
 * card frame image and the check mark visibility. Only the layout state also resizes the frame
 * image and sets its margins, so the other states keep whatever size was last applied.
 */
package app.document.capture;

import android.content.res.Resources;
import android.widget.RelativeLayout;

import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;

public class DocumentFrameUpdater implements Runnable {
    public DocumentFrameView frame;

    public DocumentType documentType;
    public OverlayStep overlay;
    public ResidenceCardState residence;

    public LayoutState layout;

    public DocumentFrameUpdater() {
    }

    @Override
    public void run() {
        // If all four state fields are null, run changes nothing.
        if (documentType != null) {
            frame.cardFrameImage.setImageResource(documentType.iconRes);
            frame.checkMarkImage.setVisibility(documentType.visibility);
        } else if (overlay != null) {
            frame.cardFrameImage.setImageResource(overlay.iconRes);
            frame.checkMarkImage.setVisibility(overlay.visibility);
        } else if (residence != null) {
            frame.cardFrameImage.setImageResource(residence.iconRes);
            frame.checkMarkImage.setVisibility(residence.visibility);
        } else if (layout != null) {
            // getDimension returns pixels for the current display and the int casts truncate, so
            // 24.7 becomes 24. The horizontal margin is used for both left and right, and the
            // vertical margin for both top and bottom.
            Resources res = frame.getResources();
            float width = res.getDimension(layout.widthRes);
            float height = res.getDimension(layout.heightRes);
            float l = res.getDimension(layout.horizontalMarginRes);
            float t = res.getDimension(layout.verticalMarginRes);
            float r = res.getDimension(layout.horizontalMarginRes);
            float b = res.getDimension(layout.verticalMarginRes);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.cardFrameImage.getLayoutParams();
            params.width = (int)width;
            params.height = (int)height;
            params.setMargins((int)l, (int)t, (int)r, (int)b);
            frame.cardFrameImage.setLayoutParams(params);

            frame.cardFrameImage.setImageResource(layout.iconRes);
            frame.checkMarkImage.setVisibility(layout.visibility);
        }
    }
}

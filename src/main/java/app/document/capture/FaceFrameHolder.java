/*
 * Holds a single face frame view, fixed at construction, behind the EventMarker interface.
 */
package app.document.capture;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

public class FaceFrameHolder implements EventMarker {

    public final FaceFrameView frameView;

    public FaceFrameHolder(FaceFrameView frameView) {
        this.frameView = frameView;
    }
}

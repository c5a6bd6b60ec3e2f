package app.document.capture;

/**
 * The face frame sits below the header, so a layout of the header sends the frame's geometry again.
 */
public class HeaderLayoutListener extends FrameLayoutListener {

    public HeaderLayoutListener(FaceVerificationFragment fragment) {
        super(fragment);
    }
}

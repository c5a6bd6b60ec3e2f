package app.document.capture;

/**
 * A card frame given by its size and margins as dimension resources, with its image and the
 * visibility of the guide.
 */
public class LayoutState {
    public int widthRes;
    public int heightRes;
    public int horizontalMarginRes;
    public int verticalMarginRes;
    public int iconRes;
    public int visibility;
}

/*
 * Exposes the TransparentFrameView styleable array and one index constant per attribute, all
 * copied from R.styleable. The attributes cover frame background, corner radius and paddings, and
 * the photo mask's color, gap, stroke color and stroke width.
 */
package app.resources;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * The TransparentFrameView attribute set and its indexes, taken from the generated R.
 */
public final class StyleableResources {
    /**
     * Pass this array to obtainStyledAttributes; the index constants below are positions in the
     * returned TypedArray, so they are valid only with this same array.
     */
    public static final int[] TransparentFrameView = R.styleable.TransparentFrameView;
    public static final int TransparentFrameView_frameBackground = R.styleable.TransparentFrameView_frameBackground;
    public static final int TransparentFrameView_frameCornerRadius = R.styleable.TransparentFrameView_frameCornerRadius;
    public static final int TransparentFrameView_framePaddingBottom = R.styleable.TransparentFrameView_framePaddingBottom;
    public static final int TransparentFrameView_framePaddingBottomFactor = R.styleable.TransparentFrameView_framePaddingBottomFactor;
    public static final int TransparentFrameView_framePaddingLeft = R.styleable.TransparentFrameView_framePaddingLeft;
    public static final int TransparentFrameView_framePaddingRight = R.styleable.TransparentFrameView_framePaddingRight;
    public static final int TransparentFrameView_framePaddingTop = R.styleable.TransparentFrameView_framePaddingTop;
    public static final int TransparentFrameView_photoMaskColor = R.styleable.TransparentFrameView_photoMaskColor;
    public static final int TransparentFrameView_photoMaskGap = R.styleable.TransparentFrameView_photoMaskGap;
    public static final int TransparentFrameView_photoStrokeColor = R.styleable.TransparentFrameView_photoStrokeColor;
    public static final int TransparentFrameView_photoStrokeWidth = R.styleable.TransparentFrameView_photoStrokeWidth;

    /**
     * Private, so the class is used only through its static fields.
     */
    private StyleableResources() {
    }
}

/*
 * Face outline overlay whose look and geometry follow a FaceAreaState. applyState sets the
 * illustration, check mark and frame image. For the first six states it then pins the frame to a
 * default size and top margin; the state with ordinal 6 freezes the view and starts two one-second
 * animations that widen it to the full display. The default size comes lazily from the display
 * size and is cached, so the view must be attached to a window before the first such state
 * arrives.
 */
package asia.liquidinc.ekyc.applicant.face.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.Size;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import face.verification.ui.FaceAreaState;

import app.document.capture.FaceFrameAnimationEndListener;
import app.document.capture.FaceFrameHolder;
import app.document.capture.FrameMarginAnimator;
import app.document.capture.FrameUpdateListener;

import app.res.R;

import java.util.Objects;

/**
 * 顔枠のView
 */
public class FaceFrameView extends RelativeLayout {
  public ImageView frameImage;
  public ImageView illustImage;
  public ImageView checkMarkImage;

  public float defaultTopMargin;
  public float defaultLeftMargin;
  public float defaultMargin;
  public Point displayPoint;
  /**
   * Once true, applyState ignores every state until setFrozen clears it.
   */
  public boolean frozen = false;
  /**
   * Offset of the frame from its layout position; FrameMarginAnimator reads it.
   */
  public static int frameOffset;
  public Size defaultSize;

  public FaceFrameView(Context context) {
    super(context);
  }

  public static void setFrozen(FaceFrameView view, boolean frozen) {
    view.frozen = frozen;
  }

  public FaceFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_face_frame, this, true);

    frameImage = findViewById(R.id.face_frame_frame_image_view);
    illustImage = findViewById(R.id.face_frame_illust_image_view);
    checkMarkImage = findViewById(R.id.face_frame_check_mark_image_view);

    defaultTopMargin = getResources().getDimension(R.dimen.face_frame_default_top_margin);
    defaultLeftMargin = getResources().getDimension(R.dimen.face_frame_default_left_margin);
    // Both margins read the same dimension, so the default width is the display width minus twice
    // that value.
    defaultMargin = getResources().getDimension(R.dimen.face_frame_default_left_margin);
  }

  public FaceFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private Size getDefaultFaceFrameSize() {
    if (defaultSize != null) {
      return defaultSize;
    }
    // Example: a 1080 px display with 60 px margins gives a width of 960 and a height of 960 ×
    // 1.23 = 1180.8, stored as 1180.
    float width = getDisplayPoint().x - defaultLeftMargin - defaultMargin;
    float height = width * 1.23F;
    defaultSize = new Size((int) width, (int) height);
    return defaultSize;
  }

  private Point getDisplayPoint() {
    if (displayPoint != null) {
      return displayPoint;
    }
    // getDisplay() returns null before the view is attached, and the size read here is kept for
    // the life of the view.
    displayPoint = new Point();
    getDisplay().getSize(displayPoint);
    return displayPoint;
  }

  public final void setFrameSize(int width, int height) {
    // Both casts need RelativeLayout parameters, so this view's parent and the frame image's
    // parent must be RelativeLayouts; the objects are changed in place and requestLayout applies
    // them.
    LayoutParams ll = (LayoutParams) getLayoutParams();
    ll.width = width;
    ll.height = height;

    LayoutParams ll2 = (LayoutParams) frameImage.getLayoutParams();
    ll2.width = width;
    ll2.height = height;

    requestLayout();
  }

  public void applyState(FaceAreaState state) {
    if (frozen) {
      return;
    }
    illustImage.setVisibility(state.muscle ? VISIBLE : GONE);
    checkMarkImage.setVisibility(state.complete ? VISIBLE : GONE);
    frameImage.setImageResource(state.iconRes);

    // States with an ordinal above 6 only get the image updates above.
    switch (state.ordinal()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        Size size = getDefaultFaceFrameSize();
        setFrameSize(size.getWidth(), size.getHeight());

        LayoutParams ll = (LayoutParams) getLayoutParams();
        ll.topMargin = (int) defaultTopMargin;
        requestLayout();
        break;
      case 6:
        // Final state: animate the frame out to the full display width
        frozen = true;

        int left = getLeft();
        int top = getTop();
        int right = getRight();
        int bottom = getBottom();

        int[] array = new int[2];
        getLocationOnScreen(array);
        int startX = array[0];
        int startY = array[1];
        float startWidth = getWidth();
        // scale is the ratio that widens the frame to the display, for example 1080 / 960 = 1.125.
        float scale = getDisplayPoint().x / startWidth;
        float startHight = getHeight();

        int endY = (int) (top - defaultTopMargin);
        int endX = getDisplayPoint().x;
        float topMargin = defaultTopMargin;

        final FaceFrameHolder holder = new FaceFrameHolder(this);
        // This animator runs the top margin from its default down to 0 over the same second as the
        // bounds animation below.
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) topMargin, 0);
        valueAnimator.addUpdateListener(new FrameMarginAnimator(holder));

        valueAnimator.setDuration(1000).start();

        Pair<Integer, Integer> top2 = new Pair<>(startY, endY);
        Pair<Integer, Integer> right2 = new Pair<>(right, endX);
        // The bottom edge moves up by the removed margin and down by the height gained at the same
        // aspect ratio: with a height of 1180 and a scale of 1.125 the growth is 147 px, so a 100
        // px margin gives a net move of 47 px.
        Pair<Integer, Integer> bottom2 = new Pair<>(bottom, (int) (bottom - topMargin + (int) (scale * startHight - startHight)));

        final FaceFrameHolder holder2 = new FaceFrameHolder(this);
        Objects.toString(top2);
        Objects.toString(right2);
        Objects.toString(bottom2);
        // left runs from the on-screen X to 0 and right runs to the display width, so the frame
        // spans the full width at the end.
        ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofInt("left", startX, 0),
            PropertyValuesHolder.ofInt("top", top2.first, top2.second),
            PropertyValuesHolder.ofInt("right", right2.first, right2.second),
            PropertyValuesHolder.ofInt("bottom", bottom2.first, bottom2.second));
        object.addUpdateListener(new FrameUpdateListener(holder2));
        object.addListener(new FaceFrameAnimationEndListener(holder2));

        object.setDuration(1000).start();
        break;
    }
  }
}

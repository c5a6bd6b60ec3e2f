/*
 * Card frame overlay for the document screen: the two-argument constructor, which XML inflation
 * uses, inflates its own layout into this view and exposes the frame and check-mark images as
 * public fields for callers to change.
 */
package asia.liquidinc.ekyc.applicant.document.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.R;

/**
 * 書類枠のView
 */
public class DocumentFrameView extends RelativeLayout {
  public ImageView cardFrameImage;
  public ImageView checkMarkImage;

  /**
   * Neither this nor the three-argument constructor inflates the layout, so both image fields stay
   * null.
   */
  public DocumentFrameView(Context context) {
    super(context);
  }

  public DocumentFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_document_frame, this, true);
    cardFrameImage = findViewById(R.id.liquid_card_frame_image_view);
    checkMarkImage = findViewById(R.id.liquid_check_mark_image_view);
  }

  public DocumentFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}

/*
 * Hint toast made of an image and a line of text; the two-argument constructor inflates its layout
 * into this view and exposes both child views as public fields so callers can set the picture and
 * message.
 */
package asia.liquidinc.ekyc.applicant.document.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.R;

/**
 * ユーザに注意喚起するtoast
 */
public class DocumentHandToastView extends RelativeLayout {
  public ImageView handToastImage;
  public TextView handToastText;

  /**
   * Built this way, or with the three-argument constructor, no layout is inflated and both fields
   * stay null.
   */
  public DocumentHandToastView(Context context) {
    super(context);
  }

  public DocumentHandToastView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_document_hand_toast, this, true);

    handToastImage = findViewById(R.id.liquid_document_hand_toast_image_view);
    handToastText = findViewById(R.id.liquid_document_hand_toast_text_view);
  }

  public DocumentHandToastView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

/*
 * Header for the face screen; the two-argument constructor inflates its layout and exposes the
 * back button, the title and two subtitle lines as public fields for callers to fill.
 */
package asia.liquidinc.ekyc.applicant.face.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.R;

/**
 * 顔画面のヘッダーView
 */
public class FaceHeaderView extends RelativeLayout {
  public ImageButton backButton;
  public TextView titleText;
  public TextView subTitleFirstText;
  public TextView subTitleSecondText;

  public FaceHeaderView(Context context) {
    super(context);
  }

  public FaceHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_face_header, this, true);

    backButton = findViewById(R.id.back_button);

    titleText = findViewById(R.id.title_text_view);
    subTitleFirstText = findViewById(R.id.sub_title_first_text_view);
    subTitleSecondText = findViewById(R.id.sub_title_second_text_view);
  }

  public FaceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * This needs the two-argument constructor to have run, since with the other constructors
   * backButton is null.
   */
  public void setBackButtonListener(View.OnClickListener listenerImpl) {
    backButton.setOnClickListener(listenerImpl);
  }
}

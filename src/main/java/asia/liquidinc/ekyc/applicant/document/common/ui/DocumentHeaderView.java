/*
 * Header for the document screens: the two-argument constructor inflates the header layout and
 * binds the back button, the title, a first subtitle and a second subtitle row made of three text
 * parts. bindData fills these from the string resource ids and visibility held in a DocumentSide.
 * It can only run on a view built through that constructor, since the other constructors leave
 * every field null.
 */
package asia.liquidinc.ekyc.applicant.document.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.document.scan.DocumentSide;

import app.res.R;

/**
 * document activity header view
 * 画面のタイトル説明位置のView
 */
public class DocumentHeaderView extends RelativeLayout {
  public ImageButton backButton;
  public TextView titleText;
  public TextView subTitleFirstText;
  public TextView subTitleSecondFirstText;
  public TextView subTitleSecondSecondText;
  public TextView subTitleSecondThirdText;
  public LinearLayout subTitleSecondLayout;

  public DocumentHeaderView(Context context) {
    super(context);
  }

  public DocumentHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_document_header, this, true);

    backButton = findViewById(R.id.back_button);

    titleText = findViewById(R.id.title_text_view);
    subTitleFirstText = findViewById(R.id.sub_title_first_text_view);

    subTitleSecondFirstText = findViewById(R.id.sub_title_second_first_text_view);
    subTitleSecondSecondText = findViewById(R.id.sub_title_second_second_text_view);
    subTitleSecondThirdText = findViewById(R.id.sub_title_second_third_text_view);
    subTitleSecondLayout = findViewById(R.id.sub_title_second_layout);
  }

  public DocumentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void bindData(DocumentSide side) {
    titleText.setText(side.titleRes);
    subTitleFirstText.setText(side.subtitleRes);

    // The row's visibility comes straight from the side; each part inside it is then shown or
    // hidden according to its own text.
    subTitleSecondLayout.setVisibility(side.visibility);
    setTextOrHide(subTitleSecondFirstText, side.subtitle2_1Res);
    setTextOrHide(subTitleSecondSecondText, side.subtitle2_2Res);
    setTextOrHide(subTitleSecondThirdText, side.subtitle2_3Res);
  }

  /**
   * The id is resolved to text first, and the view is hidden when that text is empty; for example,
   * a side whose third part maps to an empty string shows only two parts.
   */
  public final void setTextOrHide(TextView textView, int stringId ){
    textView.setText(stringId);
    int visibility = View.GONE;
    if (textView.getText().length() > 0) {
      visibility = View.VISIBLE;
    }
    textView.setVisibility(visibility);
  }

  public void setBackButtonListener(View.OnClickListener listenerImpl) {
    backButton.setOnClickListener(listenerImpl);
  }
}

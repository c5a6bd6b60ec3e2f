/*
 * Full-screen overlay used to flash the display; other code stores its layout and draw listeners
 * in the public fields, and removeListeners unregisters whichever of them are set.
 */
package asia.liquidinc.ekyc.applicant.face.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.res.R;

/**
 * 画面のフラッシュに使うView
 */
public class FlashView extends RelativeLayout {
  public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
  public ViewTreeObserver.OnDrawListener drawListener;

  public FlashView(Context context) {
    super(context);
  }

  public FlashView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_flash, this, true);
  }

  public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Both fields are nulled afterwards, so a second call does nothing; the listeners are removed
   * from this view's current ViewTreeObserver.
   */
  public void removeListeners() {
    if (globalLayoutListener != null) {
      getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }
    if (drawListener != null) {
      getViewTreeObserver().removeOnDrawListener(drawListener);
    }
    drawListener = null;
    globalLayoutListener = null;
  }

  /**
   * Fills the screen with the flash colour; a transparent colour shows the preview again.
   */
  public void flash(int color) {
    setBackgroundColor(color);
  }
}

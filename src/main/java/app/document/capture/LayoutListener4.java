/*
 * Global layout listener for the face verification fragment. On each layout pass it reads the
 * left, top, width and height of the fragment's container view.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

/**
 * 機能：アプリ - 顔部分の位置、縦横サイズ
 */
public class LayoutListener4 implements ViewTreeObserver.OnGlobalLayoutListener {
  /**
   * Holds the fragment whose presenter and containerView are read on each layout pass.
   */
  public final FaceVerificationFragment target;

  public LayoutListener4(FaceVerificationFragment faceVerificationFragment) {
    this.target = faceVerificationFragment;
  }

  /**
   * レイアウトが更新された場合にコールされる
   */
  @Override public void onGlobalLayout() {
    FaceSessionController presenter = target.presenter;

    target.containerView.getLeft();
    target.containerView.getTop();
    target.containerView.getWidth();
    target.containerView.getHeight();
  }
}

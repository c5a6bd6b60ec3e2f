/*
 * Callback for one photo in a sequence of face images. Success starts verification of the next
 * index, and after the last image it calls verifyFace on the session. Failure ends the sequence:
 * the session's capture fails with a mapped cause, and a face verification error KPI tagged
 * exceedRetryLimit is logged.
 */
package app.document.capture;

import java.util.List;
import java.util.Objects;

/**
 * 機能：顔認証の各ステップの完了・エラーを受け取るコールバック
 */
public class RetryCallback implements Observer3 {

  public final FaceVerificationFlow session;
  public final int index;
  public final List items;
  public final DataStore callback;

  public RetryCallback(FaceVerificationFlow faceVerificationSession, int photoIndex,
      List faceVerificationBitmapList,
      DataStore verifyCallback) {
    this.session = faceVerificationSession;
    this.index = photoIndex;
    this.items = faceVerificationBitmapList;
    this.callback = verifyCallback;
  }

  @Override
  public void onComplete() {
    // With 3 items, index 1 continues with verifyStep at index 2. Index 2 gives nextIndex 3, which
    // is not below 3, so verifyFace runs instead.
    int nextIndex = index + 1;
    if (nextIndex < items.size()) {
      FaceVerificationFlow.verifyStep(session, nextIndex, items.size(),
          callback, items);
      return;
    }
    session.verifyFace(callback);
  }

  @Override
  public void onError(Throwable e) {

    Objects.toString(e);
    // e is cast to Exception, so a Throwable that is an Error throws ClassCastException here
    // before anything is logged.
    session.capture.failWithCause(FailureMapper.map((Exception) e), e);
    ((KpiLogger) session.eventLogger).logKpi(
        ErrorMapper.mapError(
            ScanEvent.EVENT_FACE_VERIFICATION_ERROR,
            "exceedRetryLimit"));
  }
}

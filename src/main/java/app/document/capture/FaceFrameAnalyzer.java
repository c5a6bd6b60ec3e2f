/*
 * Judges each captured frame for face capture. A pose estimator looks for a face, checks its pose
 * against the capture mode and counts consecutive good frames. The guide rectangle is then sized
 * against nested reference rectangles. The first size problem found, or else the face state,
 * becomes the FaceCheckResult. The estimator's counters and base landmarks carry over between
 * calls, so results depend on earlier frames until resetDetection clears them. The analyzer field
 * must be a PoseEstimator, or the casts fail.
 */
package app.document.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FaceFrameAnalyzer implements FaceFrameCallback {
    public HeadPose analyzer;
    public EmptyMarker tracker;
    public final FrameRect frameRect;
    public final FrameRect guideRect;
    public final FrameRect faceRect;
    public final FrameRect cropRect;
    public final FrameRect outerRect;
    public final FrameRect innerRect;
    public final FrameRect fullRect;
    public final FrameRect boundRect;
    public FaceState faceStatus;
    public ImageSizeClass frameStatus;
    public FrameTimer timer;
    public ProgressState progress;
    public final RectMapper rectMapper = new RectMapper();

    public FaceFrameAnalyzer(HeadPose a, EmptyMarker t) {
        FrameRect frameRect = new FrameRect(0, 0, 0, 0);
        this.frameRect = frameRect;
        FrameRect guideRect = new FrameRect(0, 0, 0, 0);
        this.guideRect = guideRect;
        FrameRect faceRect = new FrameRect(0, 0, 0, 0);
        this.faceRect = faceRect;
        this.cropRect = new FrameRect(0, 0, 0, 0);
        this.outerRect = new FrameRect(0, 0, 0, 0);
        this.innerRect = new FrameRect(0, 0, 0, 0);
        this.fullRect = new FrameRect(0, 0, 0, 0);
        this.boundRect = new FrameRect(0, 0, 0, 0);
        this.analyzer = a;
        this.tracker = t;
    }

    /**
     * Returns half the gap between a length and that length scaled by ratio, made positive and
     * truncated. For example, 100 with 0.8 gives (100 - 80) / 2 = 10, and 100 with 1.2 gives |-20|
     * / 2 = 10 as well.
     */
    public final int calcMargin(int v, float ratio) {
        return (int) Math.abs((((float) v) - (((float) v) * ratio)) / 2.0f);
    }


    /**
     * Tests run from largest to smallest and the first hit wins. TOO_LARGE needs the rectangle
     * wider and taller than boundRect, and LARGE the same against fullRect. TOO_SMALL needs it
     * narrower and shorter than innerRect, and SMALL the same against outerRect. Only then is
     * containment in cropRect checked. Both dimensions must pass, so against a 200x200 boundRect a
     * 210x190 rectangle is not TOO_LARGE.
     */
    public final ImageSizeClass getFrameStatus(FrameRect faceRect) {
        if (boundRect.rect.width() < faceRect.rect.width() && boundRect.rect.height() < faceRect.rect.height()) {
            return ImageSizeClass.TOO_LARGE;
        }
        if (fullRect.rect.width() < faceRect.rect.width() && fullRect.rect.height() < faceRect.rect.height()) {
            return ImageSizeClass.LARGE;
        }
        if (innerRect.rect.width() > faceRect.rect.width() && innerRect.rect.height() > faceRect.rect.height()) {
            return ImageSizeClass.TOO_SMALL;
        }
        if (outerRect.rect.width() > faceRect.rect.width() && outerRect.rect.height() > faceRect.rect.height()) {
            return ImageSizeClass.SMALL;
        }
        return !cropRect.rect.contains(faceRect.rect) ? ImageSizeClass.FRAME_OUT : ImageSizeClass.FIXED;
    }

    @Override
    public FaceCheckResult evaluateFace(CapturedImage image, HeadPose.CaptureMode mode) {
        Bitmap bitmap = image.bitmap;
        PoseEstimator poseTracker = (PoseEstimator) analyzer;
        Rect faceBounds = poseTracker.detectFace(bitmap, 0.5f, "3DDFA");
        FaceState state;
        // No face breaks the streak, so the count restarts at zero.
        if (faceBounds == null) {
            poseTracker.okCount = 0;
            state = FaceState.noface;
        } else {
            HeadPose.PoseBounds pose = poseTracker.estimateLandmarks(FaceCropper.crop(bitmap, faceBounds));
            // A pose outside the mode's bounds also restarts the count.
            if (!pose.isWithinBounds(mode)) {
                poseTracker.okCount = 0;
                state = FaceState.lookingAway;
            } else {
                poseTracker.adjustPoints(pose.rotationMatrices, 62, 66);
                poseTracker.adjustPoints(pose.rotationMatrices, 30, 33);
                // 3回連続で検出できたら顔の取得完了とする
                if (++poseTracker.okCount >= 3) {
                    // The third good frame in a row stores its landmarks as the base. Each later
                    // OK frame replaces them, because the count stays at three or more.
                    poseTracker.hasBase = true;
                    poseTracker.baseLandmarks = pose;
                    state = FaceState.OK;
                } else {
                    state = FaceState.acquiring;
                }
            }
        }
        faceStatus = state;
        // NO_FACE returns before any size check, so frameStatus keeps its value from the last
        // frame that had a face.
        if (state == FaceState.noface) {
            return FaceCheckResult.NO_FACE;
        }
        // Size problems take priority over the face state: a too small frame reports TOO_SMALL_NG
        // even while the face is looking away. An ordinal not listed here, such as 0, falls
        // through to the face state.
        frameStatus = getFrameStatus(guideRect);
        switch (frameStatus.ordinal()) {
            case 1:
                return FaceCheckResult.SMALL_NG;
            case 2:
                return FaceCheckResult.TOO_SMALL_NG;
            case 3:
                return FaceCheckResult.LARGE_NG;
            case 4:
                return FaceCheckResult.TOO_LARGE_NG;
            case 5:
                return FaceCheckResult.OUT_OF_FRAME_NG;
        }
        // Maps the face state by ordinal; any state outside 0 to 4 throws.
        switch (faceStatus.ordinal()) {
            case 0:
                return FaceCheckResult.ACQUIRING;
            case 1:
                return FaceCheckResult.OK;
            case 2:
                return FaceCheckResult.NO_FACE;
            case 3:
                return FaceCheckResult.LOOKING_AWAY;
            case 4:
                return FaceCheckResult.FACE_MOVING;
            default:
                throw new IllegalStateException("status: " + faceStatus.toString());
        }
    }

    /**
     * Clears the streak, the base flag, the lost-face count and the first-ok flag, so three new
     * good frames are needed before OK is reported again.
     */
    @Override
    public void resetDetection() {
        ((PoseEstimator) analyzer).okCount = 0;
        ((PoseEstimator) analyzer).hasBase = false;
        ((PoseEstimator) analyzer).faceLostCount = 0;
        ((PoseEstimator) analyzer).firstOkReported = false;
    }
}

/*
 * Decides whether a camera frame holds a well-placed, sharp residence card side and grades image
 * quality. detectSide picks detectFront or detectBack by capture mode; both run the detector on
 * the secondary bitmap, keep the best detection of the requested side through pickBestDetection,
 * build a widened guide rectangle and a shrunken inner region, and let checkBounds judge
 * placement. assessQuality works separately: it crops to the target area, grades darkness,
 * highlights and blur, and reports the first failing grade. The rectangles, the candidate list and
 * the last grades are instance state that each call overwrites, so a result is only meaningful
 * until the next call.
 */
package app.document.capture;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CardDetector implements Callback {

    /**
     * Blur score from the most recent assessQuality call.
     */
    public double lastScore;
    /**
     * Grade set by assessQuality from the dark-pixel ratio.
     */
    public QualityLevel frontLevel;
    /**
     * Grade set by assessQuality from the highlight and spot measures.
     */
    public QualityLevel highlightLevel;
    public DocumentFlowMarker imageCropper;
    public UiMarker detector;
    public FeatureEngine engine;
    public final NetworkHelper config;
    /**
     * Whole secondary bitmap, from (0,0) to its width and height, set by resetRects.
     */
    public RectF fullRect;
    /**
     * Guide area widened by the 5% margins; a detection must lie fully inside it.
     */
    public RectF cardRect;
    public final FlowSignal logger;
    /**
     * Grade set by assessQuality from the blur score.
     */
    public QualityLevel blurLevel;
    /**
     * Inner region that a detection must fully cover to count as large enough.
     */
    public RectF innerRect;
    /**
     * Reused buffer for pickBestDetection, cleared at the start of every call, so it only holds
     * the latest call's filtered detections.
     */
    public final ArrayList<DetectionResult> candidates;
    /**
     * Sets the order of candidates when more than one passes the filter; the first after sorting
     * is chosen.
     */
    public final ByNameComparator comparator;

    public CardDetector(UiMarker faceDetector,
                        FeatureEngine qualityAssessor,
                        NetworkHelper config,
                        DocumentFlowMarker imageCropper,
                        Observer2 interaction,
                        FlowSignal debugger) {
        this.candidates = new ArrayList<>();
        this.comparator = new ByNameComparator();
        this.fullRect = new RectF();
        this.cardRect = new RectF();
        this.innerRect = new RectF();
        // interaction is not used
        this.detector = faceDetector;
        this.engine = qualityAssessor;
        this.config = config;
        this.imageCropper = imageCropper;
        this.logger = debugger;
    }

    /**
     * Maps by declaration position: ordinal 0 gives LOW, 1 MIDDLE, 2 HIGH and any later constant
     * null, so reordering QualityLevel changes the result.
     */
    public final Quality toLevelCode(QualityLevel level) {
        int ordinal = level.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    return null;
                }
                return Quality.HIGH;
            }
            return Quality.MIDDLE;
        }
        return Quality.LOW;
    }

    /**
     * Moves newBox into coordinates relative to oldBox's top-left and scales them; e.g.
     * oldBox.left 100, newBox.left 150, width 300 and scale 2 give left 100 and width 600. The int
     * casts truncate toward zero.
     */
    public final IntRect scaleBox(float scale, IntRect oldBox, IntRect newBox) {
        return new IntRect((int) ((newBox.left - oldBox.left) * scale),
                (int) ((newBox.top - oldBox.top) * scale),
                (int) (newBox.width * scale),
                (int) (newBox.height * scale));
    }

    /**
     * Ordinal 0 runs detectBack for the front side, 1 runs detectFront for the front side, 2 runs
     * detectBack for the back side, and any other mode returns null. previewWidth is passed on as
     * the detector's orientation argument.
     */
    public DetectionStatus detectSide(CaptureFrame mode,
                                      ScanData scanData,
                                      int previewWidth) {
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    return null;
                }
                return detectBack(CardSide.RESIDENCE_CARD_BACK, scanData, previewWidth);
            }
            return detectFront(CardSide.RESIDENCE_CARD_FRONT, scanData, previewWidth);
        }
        return detectBack(CardSide.RESIDENCE_CARD_FRONT, scanData, previewWidth);
    }

    /**
     * Both crop boxes use sourceRect and targetRect, scaled by each bitmap's width over
     * sourceRect.width; a zero source width gives an infinite or NaN scale.
     */
    public final DetectionStatus assessQuality(ScanData scanData, boolean isFrontSide) {
        float frontWidth = scanData.primaryImage.bitmap.getWidth();
        IntRect frontSourceRect = scanData.sourceRect;
        IntRect cropRectFront = scaleBox(frontWidth / (frontSourceRect.width * 1.0F), frontSourceRect, scanData.targetRect);

        float backWidth = scanData.secondaryImage.bitmap.getWidth();
        IntRect backSourceRect = scanData.sourceRect;
        IntRect cropRectBack = scaleBox(backWidth / (backSourceRect.width * 1.0F), backSourceRect, scanData.targetRect);

        Bitmap croppedFront = scanData.primaryImage.bitmap;
        ((BitmapTransformer) imageCropper).crop(croppedFront,
                cropRectFront.left,
                cropRectFront.top,
                cropRectFront.width,
                cropRectFront.height);
        Bitmap croppedCapture = scanData.secondaryImage.bitmap;
        Bitmap croppedBack = ((BitmapTransformer) imageCropper).crop(croppedCapture,
                cropRectBack.left,
                cropRectBack.top,
                cropRectBack.width,
                cropRectBack.height);

        // Every statistic below is read from the cropped secondary image after
        // engine.extractFeatures and grey conversion.
        ByteGrayArray grayImage = GrayscaleConverter.toGrayscale(
                BitmapPixelConverter.toPixelObjects(engine.extractFeatures(croppedBack)));

        double darkRatio = ImageStats.darkRatio(grayImage);
        double highRatio = ImageStats.highlightRatio(grayImage);
        double score = ImageStats.blurScore(grayImage);
        ObjectPair locality = ImageStats.spots(grayImage);

        QualityLevel imageLevel = QualityLevel.High;
        QualityLevel colorLevel = QualityLevel.High;
        QualityLevel coverLevel = QualityLevel.High;

        // Dark ratio at or above 0.55 stays High, 0.45 up to 0.55 is Middle, below 0.45 is Low;
        // e.g. 0.50 gives Middle. A NaN fails both comparisons and stays High.
        if (0.55 > darkRatio && darkRatio >= 0.45) {
            imageLevel = QualityLevel.Middle;
        } else {
            if (0.45 > darkRatio) imageLevel = QualityLevel.Low;
        }

        // Blur score at or above 4000 stays High, 1500 up to 4000 is Middle, below 1500 is Low;
        // e.g. 2000 gives Middle.
        if (4000 > score && score >= 1500) {
            colorLevel = QualityLevel.Middle;
        } else {
            if (1500 > score) colorLevel = QualityLevel.Low;
        }

        boolean highRatioOver = highRatio > 0.01;
        // The pair holds Objects, so both values must be Doubles or these casts throw
        // ClassCastException.
        boolean spotRatioOver = ((Double) locality.first).doubleValue() > 0.003;
        boolean spotCountOver = ((Double) locality.second).doubleValue() > 1.0;
        // All three tests over gives Low; the highlight test alone, or both spot tests together,
        // gives Middle; one spot test alone without highlight stays High. E.g. highRatio 0.02 with
        // spot ratio 0.001 gives Middle.
        if (highRatioOver && spotRatioOver && spotCountOver) {
            coverLevel = QualityLevel.Low;
        } else if ((spotRatioOver && spotCountOver) || highRatioOver) {
            coverLevel = QualityLevel.Middle;
        }

        // Grades are stored before the checks, so callers can read them even when a non-success
        // status is returned.
        lastScore = score;
        frontLevel = imageLevel;
        highlightLevel = coverLevel;
        blurLevel = colorLevel;

        imageLevel.toString();
        coverLevel.toString();
        colorLevel.toString();

        // Checks run dark, then highlight, then blur, and only the first failure is reported; with
        // isFrontSide a grade must be High, otherwise Middle also passes.
        if (!isAcceptable(imageLevel, isFrontSide)) {
            return DetectionStatus.IS_DARK;
        }
        if (!isAcceptable(coverLevel, isFrontSide)) {
            return DetectionStatus.HAS_HIGHLIGHT;
        }
        if (!isAcceptable(colorLevel, isFrontSide)) {
            return DetectionStatus.IS_BLUR;
        }

        return DetectionStatus.SUCCESS;
    }

    /**
     * Low never passes; the front side needs High, any other side accepts High or Middle.
     */
    public final boolean isAcceptable(QualityLevel quality, boolean isFrontSide) {
        if (isFrontSide) {
            return quality == QualityLevel.High;
        } else {
            return quality == QualityLevel.High || quality == QualityLevel.Middle;
        }
    }

    /**
     * Sizes fullRect from the secondary bitmap, the same one both detect methods pass to the
     * detector.
     */
    public final void resetRects(ScanData scanData) {
        Bitmap croppedFront = scanData.secondaryImage.bitmap;
        int cardWidth = croppedFront.getWidth();
        int cardHeight = croppedFront.getHeight();

        // Setting rectangle of full camera preview image.
        fullRect.set(0.0f,
                0.0f,
                cardWidth,
                cardHeight);
    }

    /**
     * Builds the guide from the target rectangle plus 5% margins and the inner region as the
     * middle 60% of the image, then defers to checkBounds.
     */
    public final DetectionStatus detectBack(CardSide cardSide,
                                            ScanData scanData,
                                            int orientation) {
        Bitmap croppedFront = scanData.secondaryImage.bitmap;
        List<DetectionResult> detections = ((DetectorEngine) detector).detect(croppedFront, orientation);

        // The match's confidence is written to scanData only on this path, and before the
        // not-detected return, so a missing match leaves scanData.confidence and all three
        // rectangles as the previous call left them.
        DetectionResult matched = pickBestDetection(detections, cardSide);
        if (matched != null) {
            float riskScore = matched.confidence;
            scanData.confidence = riskScore;
        }

        if (matched == null) return DetectionStatus.NOT_DETECTED;

        DetectionStatus result;

        // clear
        fullRect.setEmpty();
        cardRect.setEmpty();
        innerRect.setEmpty();

        resetRects(scanData);

        int cardWidth = croppedFront.getWidth();
        int cardHeight = croppedFront.getHeight();

        // The scale is the product of both axis factors; e.g. scaleX 2, scaleY 1, targetRect (left
        // 10, top 60, width 100, height 50) and sourceRect.top 20 give left 20, top 80, right 220,
        // bottom 180.
        float scale = scanData.scaleX * scanData.scaleY;
        float left = scanData.targetRect.left * scale;
        float top = (scanData.targetRect.top - scanData.sourceRect.top) * scale;
        float right = scanData.targetRect.width * scale + left;
        float bottom = scanData.targetRect.height * scale + top;

        // Widen the guide area by 5% of the preview size on each side
        float marginX = cardWidth * 0.05F;
        float marginY = cardHeight * 0.05F;

        // Zero margins (a zero-width or zero-height bitmap) collapse that axis of the guide to 0
        // instead of keeping its edges. A 1000-pixel-wide bitmap gives marginX 50, so a left edge
        // of 20 becomes -30; negative edges are kept.
        float cropTop = 0.0F;
        float cropLeft;
        float cropRight;
        if (marginX != 0) {
            cropLeft = left - marginX;
            cropRight = right + marginX;
        } else {
            cropLeft = 0.0F;
            cropRight = 0.0F;
        }
        float cropBottom;
        if (marginY != 0) {
            cropTop = top - marginY;
            cropBottom = bottom + marginY;
        } else {
            cropBottom = 0.0F;
        }
        cardRect.set(cropLeft, cropTop, cropRight, cropBottom);

        // start ROI<-----------------------------------
        float roiWidth = fullRect.width() * 0.2F;
        float roiHeight = fullRect.height() * 0.2F;

        // Shrinks fullRect by 20% of its size on each side, leaving the middle 60%; a 1000×800
        // image gives 200, 160, 800, 640.
        innerRect.set(
                fullRect.left + roiWidth,
                fullRect.top + roiHeight,
                fullRect.right - roiWidth,
                fullRect.bottom - roiHeight
        );
        // end ROI<-----------------------------------

        result = checkBounds(matched.bounds, cardRect, innerRect);
        return result;
    }

    /**
     * Same steps as detectBack, except scanData.confidence is not written and both the guide and
     * the inner region are cut to a vertically centred band of 0.667 of their height.
     */
    public final DetectionStatus detectFront(CardSide cardSide,
                                             ScanData scanData,
                                             int orientation) {
        Bitmap croppedBack = scanData.secondaryImage.bitmap;
        List<DetectionResult> detections = ((DetectorEngine) detector).detect(croppedBack, orientation);

        DetectionResult matched = pickBestDetection(detections, cardSide);
        if (matched == null) return DetectionStatus.NOT_DETECTED;

        DetectionStatus result;

        // clear
        fullRect.setEmpty();
        cardRect.setEmpty();
        innerRect.setEmpty();

        resetRects(scanData);

        int cardWidth = croppedBack.getWidth();
        int cardHeight = croppedBack.getHeight();

        float scale = scanData.scaleX * scanData.scaleY;
        float left = scanData.targetRect.left * scale;
        float top = (scanData.targetRect.top - scanData.sourceRect.top) * scale;
        float right = scanData.targetRect.width * scale + left;
        float bottom = scanData.targetRect.height * scale + top;

        // Keep a band of 0.667 of the guide height, centred vertically
        float guideHeight = bottom - top;
        // Removes a third of the guide height, half above and half below; a 300-high guide gives a
        // trim of 49.95 at each edge.
        float trim = (guideHeight - guideHeight * 0.667F) / 2.0F;
        float cropTop = top + trim;
        float cropBottom = bottom - trim;

        // Widen the guide area by 5% of the preview size on each side
        float marginX = cardWidth * 0.05F;
        float marginY = cardHeight * 0.05F;

        // Unlike detectBack, a zero margin leaves that axis's edges unchanged rather than
        // collapsing them to 0.
        if (marginX != 0) {
            left -= marginX;
            right += marginX;
        }
        if (marginY != 0) {
            cropTop -= marginY;
            cropBottom += marginY;
        }
        cardRect.set(left, cropTop, right, cropBottom);

        // start ROI<-----------------------------------
        float roiWidth = fullRect.width() * 0.2F;
        float roiHeight = fullRect.height() * 0.2F;

        // A third of the image height, half taken from each end of the inner region on top of the
        // 20% inset; a height of 800 gives top 293.2 and bottom 506.8.
        float aspectRatio = fullRect.height() - (fullRect.height() * 0.667f);

        innerRect.set(
                fullRect.left + roiWidth,
                fullRect.top + roiHeight + (aspectRatio / 2),
                fullRect.right - roiWidth,
                fullRect.bottom - roiHeight - (aspectRatio / 2)
        );
        // end ROI<-----------------------------------

        result = checkBounds(matched.bounds, cardRect, innerRect);
        return result;
    }

    /**
     * Returns null for a null or empty list or when nothing passes; keeps only detections of the
     * requested side with confidence strictly above 0.5, so exactly 0.5 is rejected. One survivor
     * is returned unsorted; several are sorted with the comparator and the first is taken.
     */
    public final DetectionResult pickBestDetection(List<DetectionResult> detections, CardSide side) {
        if (detections == null || detections.size() == 0) return null;

        // 중복검출 분류 정렬
        candidates.clear();
        for (DetectionResult detection : detections) {
            CardSide detectedSide = detection.face;
            if (detectedSide != side) {
                Objects.toString(side);
                Objects.toString(detectedSide);
                continue;
            }
            float detectionScore = detection.confidence;
            if (detectionScore <= 0.5F) {
                continue;
            }
            candidates.add(detection);
        }
        if (candidates.size() == 0) return null;
        if (candidates.size() == 1) return candidates.get(0);
        Collections.sort(candidates, comparator);
        DetectionResult first = candidates.get(0);
        return first;
    }

    /**
     * Placement is checked before size, so a detection that is both outside the guide and too
     * small reports OUT_OF_BOUNDS. RectF.contains on an empty rectangle is always false, so an
     * empty guide always gives OUT_OF_BOUNDS.
     */
    public final DetectionStatus checkBounds(RectF detectionRect,
                                             RectF maskRect,
                                             RectF roiRect) {
        // maskRect : 가이드 영역 / detectionRect : 카드영역
        boolean insideMask = maskRect.contains(detectionRect);
        boolean coversRoi = detectionRect.contains(roiRect);

        detectionRect.toString();
        maskRect.toString();
        Objects.toString(roiRect);

        if (!insideMask) { // 가이드 밖
            return DetectionStatus.OUT_OF_BOUNDS;
        }
        if (!coversRoi) { // 내부 ROI 미포함
            return DetectionStatus.SMALL_SIZE;
        }
        return DetectionStatus.SUCCESS;
    }
}

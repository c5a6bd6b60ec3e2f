/*
 * Draws the liveness-challenge targets over a padded frame: a dashed oval for step 1 and, for
 * steps 2 to 5, a bar or half-disc at the top, bottom, right or left edge. updateState copies the
 * challenge status into the inner FeedbackState and requests a redraw. onDraw then rebuilds
 * frameBounds from the padding and canvas size and calls drawTargets, which picks each step's
 * colour from lastStep and previousStep. The edge-target methods read frameBounds, so they work
 * only after onDraw has set it. useRectTarget, read from a boolean resource, chooses bars instead
 * of half-discs.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.smma.FaceLivenessChallengeState;

import app.resources.BoolResources;
import app.resources.ColorResources;
import app.resources.StyleableResources;

import java.util.ArrayList;

/**
 * Face Liveness Challenge Feedback stroke view
 */
public class FaceChallengeFeedbackFrameView extends View {

    // 1: facing forward (circle), 2: upper, 3: lower, 4: right, 5: left target
    public static final int[] feedbackSteps = new int[]{1, 2, 3, 4, 5};
    /**
     * Frame insets in pixels, read from the TransparentFrameView styleable attributes, so the same
     * framePadding values position this frame.
     */
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;

    /**
     * idleColor is loaded from the same colour resource as neutralColor, so the two match unless
     * one field is reassigned.
     */
    public int targetColor;
    public int neutralColor;
    public int idleColor;

    /**
     * Null until the first onDraw with a non-zero canvas; the edge-target methods dereference it.
     */
    public RectF frameBounds;
    /**
     * When false, steps 2 to 5 are drawn only while they are the last or previous step; step 1 is
     * drawn in every case.
     */
    public boolean drawInactiveTargets = true;
    public FeedbackState feedbackState;
    /**
     * When true, inactive edge targets use targetColor while lastStep is at most 0 and
     * wasCompleted is false, that is, before any target has arrived.
     */
    public boolean highlightStartTarget = false;

    /**
     * Read during field initialisation, after the View constructor has run, so getResources is
     * already usable here.
     */
    public Boolean useRectTarget = getResources().getBoolean(BoolResources.flc_use_rect_target);

    public FaceChallengeFeedbackFrameView(Context context) {
        this(context, null);
    }

    public FaceChallengeFeedbackFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceChallengeFeedbackFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.TransparentFrameView, defStyle, 0);
        paddingLeft = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingLeft, 0);
        paddingRight = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingRight, 0);
        paddingTop = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingTop, 0);
        paddingBottom = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingBottom, 0);
        a.recycle();

        targetColor = context.getResources().getColor(ColorResources.flc_target);
        neutralColor = context.getResources().getColor(ColorResources.flc_target_neutral);
        idleColor = context.getResources().getColor(ColorResources.flc_target_neutral);
        feedbackState = new FeedbackState();
    }

    /**
     * Ignores frameBounds and padding: the oval spans the middle half of the canvas on each axis,
     * from w/4 to 3w/4 and from h/4 to 3h/4, so a 400 by 800 canvas gives the rect (100, 200, 300,
     * 600). The stroke is 10 pixels wide, dashed 30 on and 10 off.
     */
    public void drawCircleTarget(Canvas canvas, final int color) {
        final float h = canvas.getHeight();
        final float w = canvas.getWidth();
        final float cx = w / 2;
        final float cy = h / 2;
        final float min = Math.min(h, w);
        final float thickness = 10;

        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        paint.setColor(color);
        paint.setPathEffect(new DashPathEffect(new float[]{30, 10}, 0));

        canvas.drawOval(new RectF(cx - cx / 2, cy - cy / 2, (cx + cx / 2), (cy + cy / 2)), paint);
    }

    /**
     * The bounding square of the half-disc has a side of a quarter of the frame's shorter side and
     * is centred on the chosen edge, so a 400 by 600 frame gives a 100-pixel square. Angles start
     * at three o'clock and run clockwise. Each 180-degree sweep therefore puts the flat side on
     * the edge and the curve inside the frame: start 0 gives the lower half, 180 the upper, 90 the
     * left and 270 the right. Steps outside 2 to 5 draw nothing.
     */
    public void drawArcTarget(final Canvas canvas, final int stepTarget, final Paint paint) {
        final float h = canvas.getHeight();
        final float w = canvas.getWidth();
        final float l = frameBounds.left;
        final float r = frameBounds.right;
        final float t = frameBounds.top;
        final float b = frameBounds.bottom;
        final float width = frameBounds.width();
        final float height = frameBounds.height();
        final float min = Math.min(height, width);
        final float targetSize = min * 0.25f;
        // The centres come from the canvas, not from frameBounds, so unequal paddings shift the
        // targets away from the middle of the frame edge.
        final float cx = w / 2;
        final float cy = h / 2;
        float startAngle;
        float x;
        float y;
        if (stepTarget == 2) {
            // upper target
            startAngle = 0;
            x = cx - targetSize / 2;
            y = t - targetSize / 2;
        } else if (stepTarget == 3) {
            // lower target
            startAngle = 180;
            x = cx - targetSize / 2;
            y = b - targetSize / 2;
        } else if (stepTarget == 5) {
            // left target
            startAngle = 270;
            x = l - targetSize / 2;
            y = cy - targetSize / 2;
        } else if (stepTarget == 4) {
            // right target
            startAngle = 90;
            x = r - targetSize / 2;
            y = cy - targetSize / 2;
        } else {
            return;
        }
        canvas.drawArc(new RectF(x, y, x + targetSize, y + targetSize), startAngle, 180, true, paint);
    }

    /**
     * Each bar lies just inside its frame edge and is centred on it. It is 8% of the shorter frame
     * side thick and 30% of it long, so a 400 by 600 frame gives a 32 by 120 pixel bar with
     * corners rounded by 4.
     */
    public void drawRectTarget(final Canvas canvas, final int stepTarget, final Paint paint) {
        final float h = canvas.getHeight();
        final float w = canvas.getWidth();
        float x0 = 0;
        float x1 = 0;
        float y0 = 0;
        float y1 = 0;
        final float cx = w / 2;
        final float cy = h / 2;
        final float width = frameBounds.width();
        final float height = frameBounds.height();
        final float l = frameBounds.left;
        final float r = frameBounds.right;
        final float t = frameBounds.top;
        final float b = frameBounds.bottom;
        final float min = Math.min(height, width);
        final float thickness = min * 0.08f;
        final float length = min * 0.3f;
        if (stepTarget == 2) {
            // horizontal bar along the top edge
            x0 = cx - length / 2;
            y0 = t;
            x1 = cx + length / 2;
            y1 = y0 + thickness;
        } else if (stepTarget == 3) {
            // horizontal bar along the bottom edge
            x0 = cx - length / 2;
            y1 = b;
            x1 = cx + length / 2;
            y0 = y1 - thickness;
        } else if (stepTarget == 4) {
            // vertical bar along the right edge
            x0 = r - thickness;
            x1 = r;
            y0 = cy - length / 2;
            y1 = cy + length / 2;
        } else if (stepTarget == 5) {
            // vertical bar along the left edge
            x0 = l;
            x1 = x0 + thickness;
            y0 = cy - length / 2;
            y1 = cy + length / 2;
        }

        // Unknown steps leave all four coordinates at 0, which this check treats as nothing to
        // draw.
        if (x0 == 0 && x1 == 0 && y0 == 0 && y1 == 0) {
            return;
        }
        canvas.drawRoundRect(new RectF(x0, y0, x1, y1), 4, 4, paint);
    }

    /**
     * FILL_AND_STROKE with width 6 makes each shape extend about 3 pixels past its geometry on
     * every side.
     */
    public void drawTarget(final Canvas canvas, final int challengeTarget, final int color) {
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(color);
        if (useRectTarget) {
            drawRectTarget(canvas, challengeTarget, paint);
        } else {
            drawArcTarget(canvas, challengeTarget, paint);
        }
    }

    public void drawStep(final Canvas canvas, final int step, final int color) {
        if (step == 1) {
            drawCircleTarget(canvas, color);
        } else {
            drawTarget(canvas, step, color);
        }
    }

    /**
     * Steps are drawn in order 1 to 5, so later shapes cover earlier ones where they overlap.
     * Priority per step: the last step gets targetColor, then the previous step is handled, then
     * step 1 gets idleColor, then the other edge targets are drawn only if drawInactiveTargets.
     */
    public void drawTargets(Canvas canvas) {
        if (feedbackState != null) {
            final int lastStep = feedbackState.lastStep;
            final int neutralStep = feedbackState.previousStep;
            for (int i = 0; i < feedbackSteps.length; i++) {
                if (feedbackSteps[i] == lastStep) {
                    drawStep(canvas, feedbackSteps[i], targetColor);
                } else if (feedbackSteps[i] == neutralStep) {

                    // show neutral feedback a little differently
                    if (feedbackState.stepDuration < Float.MAX_VALUE) {
                        drawStep(canvas, feedbackSteps[i], neutralColor);
                    } else {
                        drawStep(canvas, feedbackSteps[i], idleColor);
                    }
                } else if (feedbackSteps[i] == 1) {
                    drawStep(canvas, feedbackSteps[i], idleColor);
                } else if (drawInactiveTargets) {
                    int color = idleColor;
                    // if the start target is configured draw it normally
                    if (highlightStartTarget) {
                        // when no target is set yet and the step was not completed draw start target normal color
                        if (lastStep <= 0 && !feedbackState.wasCompleted) {
                            color = targetColor;
                        }
                    }
                    drawStep(canvas, feedbackSteps[i], color);
                }
            }
        } else {
            // Without a state, every target is idle, and the oval is drawn even when
            // drawInactiveTargets is false.
            for (int i = 0; i < feedbackSteps.length; i++) {
                if (feedbackSteps[i] == 1) {
                    drawStep(canvas, feedbackSteps[i], idleColor);
                } else if (drawInactiveTargets) {
                    drawStep(canvas, feedbackSteps[i], idleColor);
                }
            }
        }
    }

    /**
     * Status 1 marks the challenge active. A new target then moves the old lastStep into
     * previousStep, so with lastStep 2 and target 4 the right target turns targetColor and the
     * upper one neutral. While inactive, the target replaces lastStep but previousStep keeps its
     * value. Status 3 sets lastStep to 1, highlighting the oval, and freezes the fields against
     * later states.
     */
    public void updateState(final FaceLivenessChallengeState state) {

        // status 3 ends the challenge; later states are ignored
        if (feedbackState.currentStep != 3) {
            feedbackState.currentStep = state.getChallengeStatus();
            feedbackState.targetStep = state.getChallengeTarget();
            feedbackState.paddingTarget = state.getChallengeFeedback();
            feedbackState.neutralStep = state.getChallengeFailureStatus();
            feedbackState.isActive = feedbackState.currentStep == 1;
            if (feedbackState.currentStep == 3) {
                feedbackState.lastStep = 1;
            } else {
                if (feedbackState.lastStep != feedbackState.targetStep) {
                    if (feedbackState.isActive) {
                        feedbackState.previousStep = feedbackState.lastStep;
                    }
                    feedbackState.lastStep = feedbackState.targetStep;
                }
            }
        }

        // postInvalidate may be called from any thread; the redraw is requested even when the
        // update was ignored.
        postInvalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (w != 0 && h != 0) {
            // Recomputed on every draw, so padding changes show on the next frame; a zero-sized
            // canvas draws nothing.
            frameBounds = new RectF(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom);
            drawTargets(canvas);
        }
    }

    /**
     * Holds the challenge progress read by drawTargets; lastStep is the highlighted step and
     * previousStep the one shown neutral, with 0 meaning none yet.
     */
    public class FeedbackState {
        public int paddingTarget;
        public int neutralStep;
        public boolean isActive = false;
        public boolean wasCompleted = false;
        public int lastStep = 0;
        public int previousStep = 0;
        public float stepDuration = 3;
        public int currentStep = 0;
        public int targetStep = 0;

        public FeedbackState() {
            new ArrayList<>();
        }
    }
}

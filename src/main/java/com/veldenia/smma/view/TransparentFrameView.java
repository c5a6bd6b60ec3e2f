/*
 * Covers the view with frameBackground except for a rounded frame rect where the camera preview
 * shows through, then outlines that frame and draws a cross through its centre. onDraw recomputes
 * the frame, stroke and mask rects only when the size changes, then calls drawFrame. drawFrame
 * renders into an offscreen bitmap and copies it to the canvas. frameMode switches between a clear
 * hole, a hole covered by an inset mask, and a filled frame with a placeholder image. cameraMode
 * is one paint reconfigured between steps, so each drawing call depends on the setup done just
 * before it.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.resources.DrawableResources;
import app.resources.StyleableResources;

/**
 * Draws a hole in this view where the camera preview will be shown.
 */

public class TransparentFrameView extends View {

    public Paint cameraMode;
    public Paint strokePaint;
    public PorterDuffXfermode clearMode;

    public RectF maskRect; // inset rect
    public RectF frameRect; // bounds of drawn frame
    public RectF strokeRect; // frame rect grown by one pixel
    public int cornerRadius = 32;
    public Bitmap placeholderBitmap;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    /**
     * Fraction of the view height used as bottom padding; -1 keeps the fixed paddingBottom.
     */
    public float paddingBottomFactor;
    public int photoMaskColor;
    public int photoMaskGap;
    public FrameMode frameMode = FrameMode.CLEAR;
    /**
     * Canvas size the cached rects were built for; a different size triggers recalculation.
     */
    public int lastWidth;
    public int lastHeight;
    public int frameBackground;

    public TransparentFrameView(Context context) {
        this(context, null);
    }

    public TransparentFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.TransparentFrameView, defStyle, 0);
        frameBackground = a.getColor(StyleableResources.TransparentFrameView_frameBackground, Color.TRANSPARENT);
        cornerRadius = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_frameCornerRadius, 32);
        paddingLeft = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingLeft, 0);
        paddingRight = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingRight, 0);
        paddingTop = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingTop, 0);
        paddingBottom = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_framePaddingBottom, 0);
        paddingBottomFactor = a.getFloat(StyleableResources.TransparentFrameView_framePaddingBottomFactor, -1f);
        photoMaskGap = a.getDimensionPixelSize(StyleableResources.TransparentFrameView_photoMaskGap, 60);
        photoMaskColor = a.getColor(StyleableResources.TransparentFrameView_photoMaskColor, Color.WHITE);
        final int strokeColor = a.getColor(StyleableResources.TransparentFrameView_photoStrokeColor, Color.WHITE);
        // Read as a plain int, so the width is in pixels with no density scaling; the default is
        // 8.
        final int strokeWidth = a.getInt(StyleableResources.TransparentFrameView_photoStrokeWidth, 8);
        a.recycle();

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        cameraMode = new Paint();
        cameraMode = new Paint(Paint.ANTI_ALIAS_FLAG);
        cameraMode.setColor(frameBackground);
        cameraMode.setStyle(Paint.Style.FILL);
        // Copies the anti-alias flag from cameraMode, then becomes the outer outline paint in
        // strokeColor.
        strokePaint = new Paint(cameraMode);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * CLEAR makes the covered pixels transparent whatever the colour. Because it draws on the
     * offscreen bitmap, it removes only the background painted there just before.
     */
    public void setupClearPaint() {
        cameraMode.setXfermode(clearMode);
        cameraMode.setColor(frameBackground);
        cameraMode.setStyle(Paint.Style.FILL);
    }

    /**
     * cameraMode never gets a stroke width, so it strokes as a one-pixel hairline. Removing the
     * xfermode here also stops later fills and the final bitmap copy from erasing pixels.
     */
    public void setupStrokePaint() {
        cameraMode.setXfermode(null);
        cameraMode.setColor(Color.WHITE);
        cameraMode.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            // Nulling the field lets drawFrame decode the bitmap again if the view is reattached
            // and drawn in HIDDEN mode.
            placeholderBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (w != 0 && h != 0) {
            // Padding and paddingBottomFactor are applied only here, so later changes take effect
            // after a size change. With h 1000 and factor 0.3, paddingBottom becomes 300. A frame
            // of (0, 0, 400, 700) with a gap of 60 gives the mask rect (60, 60, 340, 640).
            if (frameRect == null || lastHeight != h || lastWidth != w) {
                lastWidth = w;
                lastHeight = h;
                if (paddingBottomFactor != -1f) {
                    paddingBottom = (int) (h * paddingBottomFactor);
                }
                frameRect = new RectF(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom);
                strokeRect = new RectF(frameRect.left - 1, frameRect.top - 1, frameRect.right + 1, frameRect.bottom + 1);
                maskRect = new RectF(frameRect.left + photoMaskGap, frameRect.top + photoMaskGap, frameRect.right - photoMaskGap,
                        frameRect.bottom - photoMaskGap);
            }
            drawFrame(canvas, w, h);
        }
    }

    public void drawFrame(Canvas canvas, int w, int h) {
        // create an offscreen bitmap and canvas
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bitmap);

        // fill the whole view with the frame background
        cameraMode.setColor(frameBackground);
        c.drawPaint(cameraMode);

        // In HIDDEN mode, no hole is cut, so the background stays over the frame until the fill
        // below.
        if (frameMode != FrameMode.HIDDEN) {
            // cut out a hole in the background of the same rect as the frame
            setupClearPaint();
            c.drawRoundRect(frameRect, cornerRadius, cornerRadius, cameraMode);
        }

        // outline the frame rect
        setupStrokePaint();
        c.drawRoundRect(frameRect, cornerRadius, cornerRadius, cameraMode);

        // strokeRect is one pixel larger on each side, so this outline sits just outside the
        // hairline.
        c.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
        if (frameMode != FrameMode.HIDDEN) {
            c.drawLine(strokeRect.centerX(), strokeRect.top, strokeRect.centerX(), strokeRect.bottom, cameraMode);
            c.drawLine(strokeRect.left, strokeRect.centerY(), strokeRect.right, strokeRect.centerY(), cameraMode);
        }

        if (frameMode == FrameMode.OBSCURED) {
            cameraMode.setColor(photoMaskColor);
            cameraMode.setStyle(Paint.Style.FILL);
            c.drawRoundRect(maskRect, cornerRadius, cornerRadius, cameraMode);
        } else if (frameMode == FrameMode.HIDDEN) {
            cameraMode.setColor(0xff7b7b7b);
            cameraMode.setStyle(Paint.Style.FILL);
            c.drawRoundRect(frameRect, cornerRadius, cornerRadius, cameraMode);
            if (placeholderBitmap == null) {
                placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.empty_preview_face);
            }
            // Centred horizontally in the view and vertically between paddingTop and the view
            // bottom: with h 1000, paddingTop 100 and a 200-pixel image, y is (100 + 1000 - 200) /
            // 2 = 450.
            c.drawBitmap(placeholderBitmap, (w - placeholderBitmap.getWidth()) >> 1, (paddingTop + h - placeholderBitmap.getHeight()) >> 1, null);
        }

        // cameraMode has no xfermode at this point, so the bitmap is composited normally.
        canvas.drawBitmap(bitmap, 0f, 0f, cameraMode);
        bitmap.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFrameTransparency(FrameMode mode) {
        this.frameMode = mode;
        invalidate();
    }

    /**
     * Changes only the outer outline; the hairline and cross keep their colour.
     */
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public enum FrameMode {
        CLEAR, OBSCURED, HIDDEN
    }
}

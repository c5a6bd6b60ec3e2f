package com.veldenia.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldenia.smma.ImageContainer;
import com.veldenia.smma.ImageDescriptor;

import app.zaldarel.ImageFactory;
import app.zaldarel.SmmaLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.slf4j.LoggerFactory;

/**
 * View that draws a color gradient based on color arguments.
 *
 * The gradient is centered in the view with the edges of the frame fading toward the center
 * of the imager.
 *
 * In addition, a color can be applied to the above gradient on a separate layer.  This layer
 * is useful for darkening or lightening the overall gradient.
 */
public class GradientCameraPreview extends FrameLayout {
    /**
     * Defaults are an opaque black frame with a transparent center and no overlay.
     */
    public int gradientColor = 0xFF000000;
    public int overlayColor = 0x00000000;
    public int centerColor = 0x00000000;
    public Bitmap gradientBitmap;

    /**
     * Creates a new instance with black gradient.
     * @param context current context
     */
    public GradientCameraPreview(Context context) {
        this(context, null);
    }

    /**
     * Performs rendering and display of the bitmap.  If the image doesn't exist in the <b>cache
     * dir</b>, it will be rendered and stored.  This is a simple way of making sure it only renders
     * what it needs to.
     * @param width width of this view
     * @param height height of this view
     */
    public void updateGradient(int width, int height) {
        try {
            // The name encodes both colors and the size, so each combination is cached separately;
            // the overlay is a separate layer. For example, black frame, center 0 at 1080x1920
            // gives gradient_0xff000000_0x0_1080x1920.png.
            String outFileName = String.format("gradient_0x%x_0x%x_%dx%d.png",
                    gradientColor, centerColor, width, height);

            File file = new File(getContext().getCacheDir(), outFileName);

            // Renders only if the file is missing, so changed colors or sizes produce a new file.
            if (!file.exists())
                renderGradientToFile(width, height, file);

            // This frees the previously displayed bitmap, since the displayed bitmap
            // is always the one decoded from the file.
            if (gradientBitmap != null)
                gradientBitmap.recycle();

            gradientBitmap = BitmapFactory.decodeFile(file.toString());
            imageView.setImageBitmap(gradientBitmap);
        } catch (Exception e) {
            // Failures are only logged; the overlay step below still runs.
            LoggerFactory.getLogger(getClass()).error("{}", e);
        }

        // display an overlay on top of the gradient to make the items on top visible
        if (overlayColor != 0x00000000) {
            if (overlay == null) {
                overlay = new FrameLayout(getContext());
                addView(overlay);
            }
            overlay.setForeground(new ColorDrawable(overlayColor));
        }
    }

    @SuppressLint("WrongThread")
    public void renderGradientToFile(int width, int height, File file)
        throws IOException
    {
        // The factory takes height before width. The bitmap size comes from the descriptor.
        ImageContainer img = ImageFactory.createCenterGradientImage(
                height,
                width,
                gradientColor,
                centerColor
        );

        ImageDescriptor descriptor = img.getImageDescriptor();
        Bitmap bitmap = Bitmap.createBitmap(descriptor.getCols(), descriptor.getRows(), Bitmap.Config.ARGB_8888);
        boolean written = false;
        try {
            // The data must hold 4 bytes per pixel for ARGB_8888; 100x50 needs 20000 bytes.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(img.getData()));

            boolean compressed;
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            // Set only once the stream closed without error, so a partial file is deleted.
            written = compressed;
        } finally {
            bitmap.recycle();
            if (!written)
                file.delete();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public int getCenterColor() {
        return centerColor;
    }

    @SuppressWarnings("WeakerAccess")
    public int getGradientColor() {
        return gradientColor;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public int getOverlayColor() {
        return overlayColor;
    }

    public ImageView imageView;

    private FrameLayout overlay;

    @SuppressWarnings("unused")
    public GradientCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The native library must be loaded before ImageFactory renders a gradient.
        if (!SmmaLoader.initialized)
            SmmaLoader.loadNativeLibrary(context);

        // put the imageView into this frame
        imageView = new ImageView(getContext());
        addView(imageView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gradientBitmap == null && getWidth() > 0 && getHeight() > 0)
            updateGradient(getWidth(), getHeight());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gradientBitmap != null)
            gradientBitmap.recycle();
        gradientBitmap = null;

        // Clears the view so the recycled bitmap is not drawn again.
        imageView.setImageBitmap(null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built only here, once the view size is known.
        updateGradient(w, h);
    }

    /**
     * Sets the color of the inside gradient of this view.
     * @param gradientColor new color for the gradient
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void setCenterColor(int gradientColor) {
        // Setters do not redraw; new colors apply at the next size change.
        this.centerColor = gradientColor;
    }

    /**
     * Sets the color of the outside frame of this view.
     * @param gradientColor new color for the gradient
     */
    @SuppressWarnings("unused")
    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;

        // this also makes the gradient layer visible
        setBackgroundColor(gradientColor);
    }

    /**
     * Sets the overlay color for this view.  The overlay is drawn on top of the gradient.
     * @param overlayColor new color for the overlay
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }
}

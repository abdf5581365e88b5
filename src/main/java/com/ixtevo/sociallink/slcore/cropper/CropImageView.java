/*
 * Draws a bitmap scaled to fit and centred in the view, with a dimmed area around a crop window
 * whose rectangle lives in a CropWindowState. setImageBitmap and onSizeChanged both call
 * layoutImage, which needs a bitmap and a non-zero size, so it does its work on whichever call
 * comes second and resets the window. Touches go through a CropWindowMoveHandler created on
 * ACTION_DOWN and dropped on UP or CANCEL. getCroppedImage maps the window from view pixels to
 * bitmap pixels by the scale set in layoutImage.
 */
package com.ixtevo.sociallink.slcore.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with the crop window over it; outside the window the image is
 * dimmed. A touch on a corner or an edge of the window resizes it, a touch inside moves it.
 */
public class CropImageView extends View {

    /** The shape of the crop window; this view draws and crops a rectangle. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /**
     * Holds the window rectangle in view pixels, plus the size limits and the view-to-bitmap scale
     * set by layoutImage.
     */
    private final CropWindowState cropWindowState = new CropWindowState();

    /** Where the image is drawn in the view. */
    private final RectF imageRect = new RectF();

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Passed to createMoveHandler as the touch radius: 24 dp in pixels, for example 72 on a
     * density-3 screen.
     */
    private final float touchRadius;

    private CropImageOptions options = new CropImageOptions();
    private Bitmap bitmap;
    /**
     * Non-null only between an ACTION_DOWN that grabbed the window and the matching UP or CANCEL.
     */
    private CropWindowMoveHandler moveHandler;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        // Black at alpha 160 of 255 for the dim overlay.
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    /** Shows the image and places the crop window over it by the options. */
    public void setImageBitmap(Bitmap bitmap, CropImageOptions options) {
        this.bitmap = bitmap;
        this.options = options;
        layoutImage();
        invalidate();
    }

    /** The part of the image under the crop window, in the image's own pixels. */
    public Bitmap getCroppedImage() {
        RectF window = cropWindowState.getCropWindowRect();
        float scaleX = cropWindowState.getScaleX();
        float scaleY = cropWindowState.getScaleY();
        // The window's offset from the image's top-left corner, times the bitmap-per-view scale,
        // clamped so the start stays inside the bitmap. For example, a window 50 px in from an
        // image drawn at half size maps to 100 bitmap pixels.
        int left = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round((window.left - imageRect.left) * scaleX)));
        int top = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round((window.top - imageRect.top) * scaleY)));
        // Width and height are at least 1 and are cut so the region never runs past the bitmap's
        // right or bottom edge, which keeps the createBitmap arguments in range.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(window.width() * scaleX)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(window.height() * scaleY)));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the image into the view and starts the crop window at the centre, 80% of the image. */
    private void layoutImage() {
        // Returns early if layout has not yet given the view a size or no bitmap is set.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller of the two ratios fits the whole image. For example, a 2000x1000 bitmap in a
        // 1000x1000 view gives fit 0.5: a 1000x500 image with 250 px bands above and below.
        float fit = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float imageWidth = bitmap.getWidth() * fit;
        float imageHeight = bitmap.getHeight() * fit;
        float imageLeft = (getWidth() - imageWidth) / 2;
        float imageTop = (getHeight() - imageHeight) / 2;
        imageRect.set(imageLeft, imageTop, imageLeft + imageWidth, imageTop + imageHeight);

        // Options first, then the size limits and the scale. The scale is bitmap pixels per view
        // pixel, which getCroppedImage multiplies by.
        cropWindowState.applyOptions(options);
        cropWindowState.setMaxWindowSizeAndScale(imageWidth, imageHeight,
                bitmap.getWidth() / imageWidth, bitmap.getHeight() / imageHeight);

        // The window starts at 80% of the image, held between the state's minimum and maximum crop
        // sizes. For example, a 1000-wide image starts with an 800-wide window unless the limits
        // change that.
        float width = Math.max(cropWindowState.getMinCropWidth(),
                Math.min(imageWidth * 0.8f, cropWindowState.getMaxCropWidth()));
        float height = Math.max(cropWindowState.getMinCropHeight(),
                Math.min(imageHeight * 0.8f, cropWindowState.getMaxCropHeight()));
        // With a locked ratio the side that is too long is shortened, so the window stays within
        // the size chosen above on both axes. For example, 800x400 with ratio 1 becomes 400x400.
        if (options.fixAspectRatio) {
            float aspectRatio = aspectRatio();
            if (width / height > aspectRatio) {
                width = height * aspectRatio;
            } else {
                height = width / aspectRatio;
            }
        }
        float left = imageRect.centerX() - width / 2;
        float top = imageRect.centerY() - height / 2;
        cropWindowState.setCropWindowRect(new RectF(left, top, left + width, top + height));
    }

    private float aspectRatio() {
        return (float) options.aspectRatioX / options.aspectRatioY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        RectF window = cropWindowState.getCropWindowRect();
        // Four bands cover the image outside the window: full-width strips above and below it, and
        // side strips at the window's height.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dimPaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The window is always hit-tested as a rectangle. Returning false when nothing was
                // grabbed means this view receives no further events of that gesture.
                moveHandler = cropWindowState.createMoveHandler(event.getX(), event.getY(), touchRadius, CropShape.RECTANGLE);
                return moveHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler == null) {
                    return false;
                }
                // The image rectangle is the bound, so the window cannot be dragged off the image.
                moveHandler.move(event.getX(), event.getY(), imageRect, options.fixAspectRatio, aspectRatio());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveHandler = null;
                return true;
            default:
                return false;
        }
    }
}

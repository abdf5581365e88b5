/*
 * Holds a bitmap that onDraw stretches over the whole view and that touches draw into. Touch
 * positions are scaled from view pixels to bitmap pixels. A down leaves a dot and each move a line
 * from the last point, so the strokes become part of the bitmap that getBitmap returns.
 */
package com.talralio.sdk.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a screenshot stretched over the view; the user's finger draws red strokes onto it.
 */
public class DrawingView extends View {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect viewRect = new Rect();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX;
    private float lastY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is 4 dp in bitmap pixels, so on screen it grows or shrinks with the bitmap's
        // stretch.
        strokePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Shows the screenshot; strokes are drawn into a mutable copy of it. */
    void setBitmap(Bitmap screenshot) {
        // A mutable bitmap, such as the one FeedbackActivity decodes, is drawn into directly; any
        // other is copied.
        bitmap = screenshot.isMutable() ? screenshot : screenshot.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        invalidate();
    }

    /** The screenshot with the user's strokes. */
    Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            viewRect.set(0, 0, getWidth(), getHeight());
            // A null source rectangle takes the whole bitmap; viewRect is reused, so drawing
            // allocates nothing.
            canvas.drawBitmap(bitmap, null, viewRect, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused before a bitmap is set or before layout; a zero view size would make
        // the scaled coordinates infinite.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // For example, a view 540 wide over a 1080-wide bitmap maps a touch at x 100 to 200.
        float x = event.getX() * bitmap.getWidth() / getWidth();
        float y = event.getY() * bitmap.getHeight() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                bitmapCanvas.drawPoint(x, y, strokePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                bitmapCanvas.drawLine(lastX, lastY, x, y, strokePaint);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps the move events of this gesture coming.
        return true;
    }
}

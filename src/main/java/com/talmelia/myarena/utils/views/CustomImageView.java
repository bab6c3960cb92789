/*
 * Pinch-zoom and drag share one Matrix, which fit first sets to the centred fit. The scale
 * listener multiplies zoom and scales about the pinch focus. The scroll listener shifts the
 * matrix. Both then run keepInView to pull the picture back into place. zoom is measured against
 * the fit, and resetZoom sets it back to 1 while refitting.
 */
package com.talmelia.myarena.utils.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed with a pinch (up to four times the fitted size) and
 * dragged; resetZoom brings back the whole picture fitted in the view.
 */
public class CustomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so zoom stays between 1 and MAX_ZOOM. At zoom 3, a raw factor
                // of 2 becomes min(2, 4/3) ≈ 1.33, which lands on 4. At zoom 1, a factor of 0.5
                // becomes 1, so the picture never shrinks below the fit.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector reports the distance from the previous event to this one, so moving
                // by its negative makes the picture follow the finger.
                matrix.postTranslate(-dx, -dy);
                keepInView();
                return true;
            }
        });
    }

    public void resetZoom() {
        zoom = 1f;
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // fit needs the view's size, which is 0 before layout, so a picture set earlier stays
        // unscaled until this refit.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The whole picture, centred and as large as the view allows.
     */
    private void fit() {
        Drawable d = getDrawable();
        matrix.reset();
        // With no drawable, no layout yet, or no intrinsic width, the matrix stays at identity.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    /**
     * Keeps a zoomed picture from being dragged away from the view's edges.
     */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            // A picture narrower than the view is centred; a wider one gets any edge gap closed.
            // In a view 100 wide, a picture spanning 10..210 gives -10 + 0 = -10, which puts its
            // left edge at 0. A picture spanning -150..50 gives 0 + 50, which puts its right edge
            // at 100.
            float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX() : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
            float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY() : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }
}

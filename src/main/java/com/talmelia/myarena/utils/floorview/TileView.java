/*
 * Shows a floor plan that can be pinched, double-tapped and dragged. Each touch event goes to
 * three detectors: the scale detector zooms around the fingers, the gesture detector pans by
 * scrolling and zooms on a double tap, and the touch-up detector ends both gestures and notifies
 * the ZoomPanListeners. Zooming changes only the scale field; onMeasure and onLayout then size
 * plain children to the scaled base size and place markers by converting their relative
 * coordinates through the bounds into base pixels, then scaling. The overridden scrollTo clamps
 * every scroll so the view never shows past the plan's edges.
 */
package com.talmelia.myarena.utils.floorview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.talmelia.myarena.utils.floorview.geom.FloatMathHelper;
import com.talmelia.myarena.utils.floorview.view.TouchUpGestureDetector;
import com.talmelia.myarena.utils.floorview.widgets.ZoomPanListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Zoomable, pannable floor plan. Children added with addView (the plan image) cover the whole
 * base size set by setSize, scaled; markers are placed at relative coordinates (see defineBounds)
 * with a size in base pixels, both scaled with the zoom. The scale never goes below the one at
 * which the plan fills the view, nor above 1.
 */
public class TileView extends ViewGroup implements TouchUpGestureDetector.OnTouchUpListener {

    /**
     * Size of the plan at scale 1; it stays 0 until setSize, and minimumScale returns 0 while it
     * does.
     */
    private int baseWidth, baseHeight;
    /**
     * Requested scale, stored unclamped; it is always read through getScale, which clamps it.
     */
    private float scale;
    /**
     * Relative frame mapped onto the base size; with the default 0 to 1, a marker at 0.5 lies in
     * the middle of the plan.
     */
    private double left, top, right = 1, bottom = 1;
    /**
     * Default anchor fractions, used for markers added without anchors of their own.
     */
    private float anchorX, anchorY;
    /**
     * Gesture flags set when a pan or pinch begins and cleared by onTouchUp or pause, which keeps
     * begin and end events paired.
     */
    private boolean panning, zooming;
    private final List<ZoomPanListener> listeners = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final TouchUpGestureDetector touchUpDetector = new TouchUpGestureDetector(this);

    public TileView(Context context) {
        super(context);
        setClipChildren(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                zooming = true;
                for (ZoomPanListener l : listeners) l.onZoomBegin(getScale(), ZoomPanListener.Origination.PINCH);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is relative to the current scale: at 0.5 a factor of 1.2 asks
                // for 0.6, which getScale then clamps.
                zoomAround(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                for (ZoomPanListener l : listeners) l.onZoomUpdate(getScale(), ZoomPanListener.Origination.PINCH);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning is skipped while a pinch is under way, so moving two fingers does not
                // also drag the plan.
                if (zooming) return false;
                if (!panning) {
                    panning = true;
                    for (ZoomPanListener l : listeners) l.onPanBegin(getScrollX(), getScrollY(), ZoomPanListener.Origination.DRAG);
                }
                // dx and dy are the distances since the previous scroll event, added to the
                // current offset; scrollTo clamps the result.
                scrollTo(getScrollX() + (int) dx, getScrollY() + (int) dy);
                for (ZoomPanListener l : listeners) l.onPanUpdate(getScrollX(), getScrollY(), ZoomPanListener.Origination.DRAG);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float from = getScale();
                for (ZoomPanListener l : listeners) l.onZoomBegin(from, ZoomPanListener.Origination.PINCH);
                // A double tap doubles the scale until it reaches 1, then goes back to the whole
                // plan: 0.3 goes to 0.6, then to 1 (1.2 clamped), then to the minimum. These
                // events are also reported with Origination PINCH.
                zoomAround(from >= 1f ? minimumScale() : from * 2, e.getX(), e.getY());
                for (ZoomPanListener l : listeners) l.onZoomEnd(getScale(), ZoomPanListener.Origination.PINCH);
                return true;
            }
        });
    }

    public void addZoomPanListener(ZoomPanListener listener) {
        listeners.add(listener);
    }

    /**
     * Until this is called the base size is 0, so the plan and marker positions all collapse to 0.
     */
    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        requestLayout();
    }

    /**
     * Relative coordinates of the plan's corners; right must differ from left and bottom from top,
     * otherwise the conversions divide by zero.
     */
    public void defineBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        requestLayout();
    }

    public void setMarkerAnchorPoints(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        requestLayout();
    }

    /**
     * Below the scale at which the plan fills the view, that scale is used instead.
     */
    public void setScale(float scale) {
        // The raw value is kept and clamped only when read, so a later change of view size can
        // raise the effective scale.
        this.scale = scale;
        // Re-clamps the scroll, because a smaller scale can leave the offset beyond the plan's
        // edge.
        constrainScroll();
        requestLayout();
    }

    public float getScale() {
        // Clamped between the fill scale and 1; if the fill scale is above 1 (view larger than
        // plan), 1 wins. A view 1080 wide on a plan 2160 wide gives a minimum of 0.5.
        return Math.min(1f, Math.max(scale, minimumScale()));
    }

    /**
     * Back to the whole plan: the smallest scale, scrolled to its top left corner.
     */
    public void setInitialValue() {
        // 0 is below any minimum, so getScale falls back to the fill scale.
        setScale(0);
        scrollTo(0, 0);
    }

    /**
     * The marker's size is in base pixels and follows the zoom; a null anchor falls back to the
     * view-wide anchor.
     */
    public View addMarker(View view, int width, int height, double x, double y, Float anchorX, Float anchorY) {
        MarkerParams params = new MarkerParams(width, height, x, y, anchorX, anchorY);
        addView(view, params);
        return view;
    }

    public void removeMarker(View view) {
        removeView(view);
    }

    /**
     * Scrolls so that the marker stands in the middle of the view; before the view has a size,
     * the screen's size stands in for it, and on the first load the move waits for the layout.
     */
    public void moveToMarker(final View marker, boolean animate, final int screenHeight, final int screenWidth, boolean firstLoad) {
        // Only views added through addMarker carry MarkerParams; any other view is ignored.
        if (!(marker.getLayoutParams() instanceof MarkerParams)) return;
        final MarkerParams p = (MarkerParams) marker.getLayoutParams();
        Runnable move = new Runnable() {
            @Override
            public void run() {
                centerOn(relativeToBaseX(p.x), relativeToBaseY(p.y),
                        getWidth() > 0 ? getWidth() : screenWidth, getHeight() > 0 ? getHeight() : screenHeight);
            }
        };
        // On first load the view may not be laid out yet, so the move is posted to the message
        // queue and runs later instead of immediately.
        if (firstLoad) post(move); else move.run();
    }

    /**
     * Centres the view on a point given in relative coordinates.
     */
    public void scrollToAndCenter(double x, double y) {
        centerOn(relativeToBaseX(x), relativeToBaseY(y), getWidth(), getHeight());
    }

    public void pause() {
        // Clears the gesture flags without sending end events to the listeners.
        panning = zooming = false;
    }

    public void resume() {
        requestLayout();
    }

    public void destroy() {
        // Afterwards no listener hears events, and the plan and markers would have to be added
        // again.
        listeners.clear();
        removeAllViews();
    }

    @Override
    public void scrollTo(int x, int y) {
        // The offset is clamped to the range from 0 to the scaled size minus the view size; a plan
        // 2000 wide in a view 1080 wide allows 0 to 920, and a plan narrower than the view pins
        // the offset at 0.
        super.scrollTo(Math.max(0, Math.min(x, scaledWidth() - getMeasuredWidth())),
                Math.max(0, Math.min(y, scaledHeight() - getMeasuredHeight())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches all three detectors; only the touch-up detector's result is
        // returned.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return touchUpDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // Pinch and pan are ended separately, because a pan may already have begun before the
        // pinch started.
        if (zooming) {
            zooming = false;
            for (ZoomPanListener l : listeners) l.onZoomEnd(getScale(), ZoomPanListener.Origination.PINCH);
        }
        if (panning) {
            panning = false;
            for (ZoomPanListener l : listeners) l.onPanEnd(getScrollX(), getScrollY(), ZoomPanListener.Origination.DRAG);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is a window on the plan: it takes the room its parent offers.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? scaledWidth() : MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? scaledHeight() : MeasureSpec.getSize(heightMeasureSpec));
        // Plain children fill the whole scaled plan, and markers get their base size times the
        // scale; both are measured EXACTLY.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = scaledWidth(), h = scaledHeight();
            if (child.getLayoutParams() instanceof MarkerParams) {
                MarkerParams p = (MarkerParams) child.getLayoutParams();
                // A 40 px marker at scale 0.5 comes out about 20 px.
                w = FloatMathHelper.scale(p.baseWidth, getScale());
                h = FloatMathHelper.scale(p.baseHeight, getScale());
            }
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = 0, y = 0;
            if (child.getLayoutParams() instanceof MarkerParams) {
                MarkerParams p = (MarkerParams) child.getLayoutParams();
                // The position is the relative coordinate converted to base pixels and scaled,
                // plus the marker's size times the anchor fraction; an anchor of -0.5 on a 20 px
                // marker shifts it 10 px left, centring it on its point.
                x = FloatMathHelper.scale((int) relativeToBaseX(p.x), getScale())
                        + (int) (child.getMeasuredWidth() * (p.anchorX != null ? p.anchorX : anchorX));
                y = FloatMathHelper.scale((int) relativeToBaseY(p.y), getScale())
                        + (int) (child.getMeasuredHeight() * (p.anchorY != null ? p.anchorY : anchorY));
            }
            // Children without MarkerParams are placed at the plan's origin.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes minimumScale, so the scroll is clamped again.
        constrainScroll();
        requestLayout();
    }

    private float minimumScale() {
        // With no plan size yet this returns 0, so getScale uses the raw scale, capped at 1.
        if (baseWidth == 0 || baseHeight == 0) return 0;
        // The larger ratio makes the plan cover the view in both directions: a 1080×1920 view on a
        // 2000×2000 plan gives max(0.54, 0.96) = 0.96.
        return Math.max((float) getMeasuredWidth() / baseWidth, (float) getMeasuredHeight() / baseHeight);
    }

    private int scaledWidth() {
        return FloatMathHelper.scale(baseWidth, getScale());
    }

    private int scaledHeight() {
        return FloatMathHelper.scale(baseHeight, getScale());
    }

    private double relativeToBaseX(double x) {
        // With bounds 0 to 1 and a base width of 2000, x = 0.25 maps to 500 base pixels.
        return (x - left) / (right - left) * baseWidth;
    }

    private double relativeToBaseY(double y) {
        return (y - top) / (bottom - top) * baseHeight;
    }

    private void centerOn(double baseX, double baseY, int viewWidth, int viewHeight) {
        // Scrolls so the point sits at the view's centre; near an edge, clamping stops it short.
        scrollTo((int) (baseX * getScale() - viewWidth / 2), (int) (baseY * getScale() - viewHeight / 2));
    }

    /**
     * Zooms keeping the plan point under (focusX, focusY) in place.
     */
    private void zoomAround(float newScale, float focusX, float focusY) {
        float old = getScale();
        // The plan point under the focus at the old scale. Scrolling back after the change keeps
        // it under the fingers: scroll 100 plus focus 200 at scale 0.5 gives 600; at scale 1 the
        // scroll becomes 400.
        double baseX = (getScrollX() + focusX) / old, baseY = (getScrollY() + focusY) / old;
        setScale(newScale);
        scrollTo((int) (baseX * getScale() - focusX), (int) (baseY * getScale() - focusY));
    }

    private void constrainScroll() {
        scrollTo(getScrollX(), getScrollY());
    }

    private static class MarkerParams extends LayoutParams {
        final int baseWidth, baseHeight;
        final double x, y;
        final Float anchorX, anchorY;

        MarkerParams(int baseWidth, int baseHeight, double x, double y, Float anchorX, Float anchorY) {
            // onMeasure does not read these sizes; it sizes markers from baseWidth and baseHeight.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.baseWidth = baseWidth;
            this.baseHeight = baseHeight;
            this.x = x;
            this.y = y;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }
}

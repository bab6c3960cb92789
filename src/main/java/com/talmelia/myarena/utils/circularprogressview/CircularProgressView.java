/*
 * Draws the spinner in onDraw from the uptime clock rather than from an animator. Each frame takes
 * the arc's start angle from the time elapsed within the current second and schedules the next
 * frame about 16 ms later, for as long as the view is shown. Listeners are called when the
 * whole-second count differs from the one seen at the previous frame. The stroke width and the
 * inset are recomputed from the view's size on every frame.
 */
package com.talmelia.myarena.utils.circularprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Indeterminate spinner: an arc that turns once a second while the view is shown. Listeners hear
 * onAnimationReset each time a new turn starts.
 */
public class CircularProgressView extends View {

    private static final long TURN_MILLIS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<CircularProgressViewListener> listeners = new ArrayList<>();
    /**
     * Whole-second count seen at the last frame; starting at -1 makes the first frame count as a
     * new turn and notify the listeners.
     */
    private long turn = -1;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        // The arc colour comes from the theme's colorAccent; data holds a colour int when the
        // attribute resolves to a plain colour.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        paint.setColor(accent.data);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void addListener(CircularProgressViewListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, but never less than 2 px; for example, a 60
        // px view draws a 6 px arc.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // The bounds are inset by the stroke width so the thick round-capped arc is not clipped at
        // the view's edges.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        long now = SystemClock.uptimeMillis();
        // now / 1000 changes once per second, so listeners hear at most one reset per frame; if no
        // frame is drawn during a whole second, that turn is skipped.
        if (now / TURN_MILLIS != turn) {
            turn = now / TURN_MILLIS;
            for (CircularProgressViewListener listener : listeners) listener.onAnimationReset();
        }
        // The start angle sweeps 0 to 360 over each second; for example, 250 ms in gives 360 × 250
        // / 1000 = 90°, and the arc always spans 270°.
        canvas.drawArc(bounds, 360f * (now % TURN_MILLIS) / TURN_MILLIS, 270f, false, paint);
        // Frames are rescheduled only while the view is shown, so the loop stops once the view is
        // hidden and resumes at the next draw.
        if (isShown()) postInvalidateDelayed(16);
    }
}

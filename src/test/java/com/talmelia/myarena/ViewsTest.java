/*
 * Robolectric tests for three custom views used alone in a bare activity: the tile map's marker
 * placement at two scales and when centring on a marker, the expandable layout's collapsed and
 * expanded heights, and the swipe-to-dismiss listener's split between taps, short swipes and
 * dismissing swipes. Views get exact sizes through layout, and the swipe test feeds touch events
 * through drag.
 */
package com.talmelia.myarena;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.utils.expandablelayout.ExpandableRelativeLayout;
import com.talmelia.myarena.utils.floorview.TileView;
import com.talmelia.myarena.utils.views.SwipeDismissTouchListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ViewsTest extends AppTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View view, int width, int height) {
        // Exact specs fix the size, and laying out at the origin gives child positions in the
        // view's own coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void theTileViewPlacesAMarkerAtItsRelativePlaceScaledAndCentred() {
        TileView map = new TileView(activity);
        map.setSize(15000, 15000);
        map.defineBounds(0, 0, 1, 1);
        map.setMarkerAnchorPoints(-0.5f, -0.5f);
        View plan = new View(activity);
        map.addView(plan, 0);
        View marker = map.addMarker(new View(activity), 1000, 600, 0.5, 0.25, null, null);
        layout(map, 600, 600);
        // From the asserts at 0.04: the marker is 1000 × 0.04 = 40 wide and 600 × 0.04 = 24 high,
        // and the anchor of -0.5 pulls it back half its size from x 0.5 × 600 = 300 and y 0.25 ×
        // 600 = 150.
        assertEquals(0.04f, map.getScale(), 0.0001f); // the plan fills the view at its smallest
        assertEquals(600, plan.getWidth());
        assertEquals(40, marker.getWidth());
        assertEquals(300 - 20, marker.getLeft());
        assertEquals(150 - 12, marker.getTop());
        map.setScale(0.5f);
        layout(map, 600, 600);
        // At 0.5 the marker is 500 wide and its point sits at 0.5 × 15000 × 0.5 = 3750, less half
        // the width.
        assertEquals(500, marker.getWidth());
        assertEquals(3750 - 250, marker.getLeft());
        map.moveToMarker(marker, false, 600, 600, false);
        // Centring on the marker in a 600 wide viewport scrolls to 3750 less half the viewport.
        assertEquals(3750 - 300, map.getScrollX());
        map.removeViewAt(0);
        // Removing the plan at index 0 moves the marker down to index 0.
        assertEquals(marker, map.getChildAt(0));
    }

    @Test
    public void theExpandableLayoutStartsCollapsedAndToggles() {
        ExpandableRelativeLayout filter = new ExpandableRelativeLayout(activity, null);
        TextView row = new TextView(activity);
        row.setText("ANY");
        filter.addView(row);
        // An unspecified height lets the layout report the height it wants, which is 0 while
        // collapsed.
        filter.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, filter.getMeasuredHeight());
        filter.toggle();
        filter.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(filter.isExpanded());
        assertTrue(filter.getMeasuredHeight() > 0);
        filter.collapse();
        filter.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, filter.getMeasuredHeight());
    }

    /**
     * Sends down, a midpoint move, a move to toX and up, 50 ms apart, all at y 10.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void aSwipeDismissesTheBannerAndATapStillClicksIt() {
        View banner = new View(activity);
        activity.setContentView(banner);
        layout(banner, 300, 60);
        final int[] dismissed = {0}, clicked = {0};
        banner.setOnClickListener(v -> clicked[0]++);
        banner.setOnTouchListener(new SwipeDismissTouchListener(banner, null, (view, token) -> dismissed[0]++));
        // A 2 px drag counts as a tap, so the click listener still fires.
        drag(banner, 10, 12);
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicked[0]);
        drag(banner, 10, 60);
        // A 50 px drag on the 300 px banner is expected not to dismiss it.
        assertEquals(0, dismissed[0]); // too short: it slides back
        drag(banner, 10, 200);
        // The looper runs for a second so the dismiss after the long swipe has time to finish
        // before the count is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, dismissed[0]);
        // Neither swipe counts as a click.
        assertEquals(1, clicked[0]);
    }
}

/*
 * Robolectric tests that drive the bus shuttle screen as a user would: the setup opens it from the
 * main screen's drawer into the shared transport field, and each test then works on that activity.
 * Most tests first choose stops through pickStop, which taps a From or To field and clicks the
 * matching row in the stop list. They then check what lands in shared preferences, the journey
 * list and its see-more row, the call dialog and dial intent, the no-internet banner and the error
 * dialogs. One test opens the route map screen to check the spinner, pinch zoom, reset on a new
 * map and the landscape layout.
 */
package com.talmelia.myarena;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.ui.BusShuttleScheduleActivity;
import com.talmelia.myarena.ui.ShowRouteMapActivity;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.utils.common.MyArenaApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransportTest extends AppTest {
    /**
     * Activity for the bus shuttle screen, set before every test; tests cast it to
     * BusShuttleScheduleActivity to read busScheduleList directly.
     */
    private Activity transport;

    @Before
    public void openTransportationFromTheDrawer() throws Exception {
        MainTabAcivity main = AppDriver.startApp();
        Intent next = AppDriver.openFromDrawer(main, "TRANSPORTATION");
        // The drawer only yields an Intent, so its target class is checked before the activity is
        // started from it.
        assertEquals(BusShuttleScheduleActivity.class.getName(), next.getComponent().getClassName());
        transport = AppDriver.start(next).get();
    }

    /**
     * Taps the From or To field given by id, waits for the stop list to have rows, then clicks the
     * row whose text equals name exactly; with no match it fails the test rather than going on
     * with an empty field.
     */
    private void pickStop(int field, String name) {
        transport.findViewById(field).performClick();
        // The list fills after the tap, so polling for a non-empty adapter keeps the search below
        // from running on zero rows.
        AppDriver.waitFor(() -> {
            ListView stops = transport.findViewById(R.id.listViewDestinationList);
            return stops != null && stops.getAdapter() != null && stops.getAdapter().getCount() > 0;
        });
        ListView stops = transport.findViewById(R.id.listViewDestinationList);
        ListAdapter adapter = stops.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built fresh from the adapter with no parent reuse, so the click goes to the
            // row's own data TextView and its listener.
            TextView data = adapter.getView(i, null, stops).findViewById(R.id.list_item_data);
            if (data.getText().toString().equals(name)) {
                data.performClick();
                // Idles briefly so the chosen stop has reached the form before the next field is
                // tapped.
                AppDriver.idle(200);
                return;
            }
        }
        throw new AssertionError("no stop " + name);
    }

    @Test
    public void theJourneysBetweenTwoStopsAfterTheDepartureTimeAreShown() {
        pickStop(R.id.editTextFrom, "Main Station");
        pickStop(R.id.editTextTo, "Arena North Gate");
        // The chosen stops are expected in shared preferences as ids: 3 for Main Station and 1 for
        // Arena North Gate.
        assertEquals(3, MyArenaApp.getSharedPreferenceIntValue(transport, "DestinationFromID"));
        assertEquals(1, MyArenaApp.getSharedPreferenceIntValue(transport, "DestinationToID"));
        // The departure time is written straight to preferences in HH:mm:ss form, the same form
        // the time picker test expects, so no picker is needed here.
        MyArenaApp.setSharedPreferenceStringValue(transport, "DepartTime", "18:05:00");
        transport.findViewById(R.id.buttonOption).performClick();
        AppDriver.waitFor(() -> transport.findViewById(R.id.listViewBusSchedule) != null);
        AppDriver.idle(200);
        ListView journeys = transport.findViewById(R.id.listViewBusSchedule);
        // Shuttle 1 leaves Main Station for Arena North at 19:00, 20:00 and 21:00, after 18:05
        assertEquals(3, ((BusShuttleScheduleActivity) transport).busScheduleList.size());
        // Both the field and the adapter are checked, since the field holds the fetched journeys
        // and the adapter what is on screen.
        assertTrue(journeys.getAdapter().getCount() > 0);
    }

    @Test
    public void showMoreListsEveryJourneyAndAPhoneIconOpensTheDialer() {
        pickStop(R.id.editTextFrom, "Main Station");
        pickStop(R.id.editTextTo, "Arena North Gate");
        MyArenaApp.setSharedPreferenceStringValue(transport, "DepartTime", "16:05:00");
        transport.findViewById(R.id.buttonOption).performClick();
        AppDriver.waitFor(() -> transport.findViewById(R.id.listViewBusSchedule) != null);
        ListView journeys = transport.findViewById(R.id.listViewBusSchedule);
        // After 16:05 five journeys are fetched, but only three rows show at first; the see-more
        // button on the third row lifts the count to all five.
        assertEquals(5, ((BusShuttleScheduleActivity) transport).busScheduleList.size());
        assertEquals(3, journeys.getAdapter().getCount());
        View third = journeys.getAdapter().getView(2, null, journeys);
        third.findViewById(R.id.buttonSeeMoreData).performClick();
        AppDriver.idle(100);
        assertEquals(5, journeys.getAdapter().getCount());
        View first = journeys.getAdapter().getView(0, null, journeys);
        first.findViewById(R.id.imageViewPhoneIcon).performClick();
        // The phone icon opens a dialog whose number text is then used, unchanged, in the tel:
        // data of the dial intent checked below.
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("+49 9132 840000", ((TextView) call.findViewById(R.id.textViewContactNumber)).getText().toString());
        call.findViewById(R.id.buttonCall).performClick();
        Intent dial = Shadows.shadowOf(transport).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+49 9132 840000", dial.getData().toString());
    }

    @Test
    public void theSameStopAtBothEndsIsRefusedAndSwapAndClearWork() {
        pickStop(R.id.editTextFrom, "Main Station");
        // With only From set, See options stays disabled.
        assertFalse(transport.findViewById(R.id.buttonOption).isEnabled());
        pickStop(R.id.editTextTo, "Main Station");
        // Choosing the From stop as To too raises the same-stop error dialog instead of being
        // accepted.
        assertEquals(transport.getString(R.string.same_stop_error_heading),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvErrorHeader)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        transport.onBackPressed();
        AppDriver.idle(100);
        // Once To differs from From the button is enabled.
        pickStop(R.id.editTextTo, "Airport");
        assertTrue(transport.findViewById(R.id.buttonOption).isEnabled());
        transport.findViewById(R.id.imageSwapeText).performClick();
        // Swap moves Airport, id 4, into From, both in preferences and in the field text.
        assertEquals(4, MyArenaApp.getSharedPreferenceIntValue(transport, "DestinationFromID"));
        assertEquals("Airport", ((TextView) transport.findViewById(R.id.editTextFrom)).getText().toString());
        transport.findViewById(R.id.imageViewClearTo).performClick();
        // Clearing To sets its id back to 0 and disables the button again, the same state as
        // before any To was chosen.
        assertEquals(0, MyArenaApp.getSharedPreferenceIntValue(transport, "DestinationToID"));
        assertFalse(transport.findViewById(R.id.buttonOption).isEnabled());
    }

    @Test
    public void aFailingStopsServiceIsReported() {
        // The stops request is made to fail, so tapping From should show the RequestFailed text
        // instead of a stop list.
        backend.fail("stops");
        AppDriver.tap(transport.findViewById(R.id.editTextFrom));
        Dialog error = AppDriver.nextDialog(null);
        assertEquals(transport.getString(R.string.RequestFailed), ((TextView) error.findViewById(R.id.tvError)).getText().toString());
    }

    @Test
    public void journeysThatComeAfterTheScreenWasLeftAreDropped() {
        pickStop(R.id.editTextFrom, "Main Station");
        pickStop(R.id.editTextTo, "Arena North Gate");
        transport.findViewById(R.id.buttonOption).performClick();
        transport.onBackPressed(); // before the reply
        // The activity is taken through pause, stop and destroy, then the looper runs for a second
        // so any reply still pending arrives after destruction; the test fails if that reply
        // throws.
        AppDriver.controllerOf(transport).pause().stop().destroy();
        AppDriver.idle(1000);
        assertTrue(transport.isDestroyed());
    }

    @Test
    public void theTimePickerStoresTheDepartureTime() {
        transport.findViewById(R.id.editTextDepart).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is driven through its own positive button, so the stored text comes from the
        // screen's listener, 7 and 45 becoming "07:45:00".
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:45:00", MyArenaApp.getSharedPreferenceStringValue(transport, "DepartTime"));
    }

    @Test
    public void withoutANetworkSeeOptionsShowsTheNoInternetBanner() {
        pickStop(R.id.editTextFrom, "Main Station");
        pickStop(R.id.editTextTo, "Airport");
        ConnectivityManager cm = (ConnectivityManager) transport.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline, so pressing See options should
        // show the banner.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        transport.findViewById(R.id.buttonOption).performClick();
        assertEquals(View.VISIBLE, transport.findViewById(R.id.rlTransportNoInternet).getVisibility());
    }

    /** Two fingers spreading apart over the view. */
    private static void pinchOut(View view) {
        // Builds a two-finger spread over the view: the first finger goes down 40 px left of
        // centre, a second joins on the right, and both move apart on the horizontal centre line
        // before lifting.
        long t = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // Each pair is the left and right offset from centre, so the gap grows from 80 px to 400
        // px, five times.
        float[][] steps = {{40, 40}, {60, 60}, {120, 120}, {200, 200}};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 40, cy, 0));
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - steps[i][0];
            a.y = cy;
            b.x = cx + steps[i][1];
            b.y = cy;
            // The first step adds the second finger, so its action carries pointer index 1 in the
            // index bits; the later steps are plain moves of both fingers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart; the trailing arguments give no meta or button state,
            // precision 1 and zero device, edge flags, source and flags.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (i + 1), action, 2, props,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // A single up at centre ends the gesture so the view is left with no touch in progress.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, cx, cy, 0));
    }

    /**
     * Reads the horizontal scale of the image matrix, which the zoom and reset checks below
     * compare.
     */
    private static float scaleOf(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void routeMapsArePickedZoomedResetAndShownLarger() {
        transport.findViewById(R.id.textViewLinkShowMap).performClick();
        Intent open = Shadows.shadowOf(transport).getNextStartedActivity();
        assertEquals(ShowRouteMapActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<? extends Activity> controller = AppDriver.start(open);
        Activity maps = controller.get();
        Spinner routes = maps.findViewById(R.id.spinnerRouteMapSelector);
        // The spinner is expected to offer six route maps.
        assertEquals(6, routes.getAdapter().getCount());
        ImageView map = maps.findViewById(R.id.imageViewShowRouteMap);
        AppDriver.idle(100);
        // The scale after the first layout is the fitted scale that zoom is measured from and
        // reset is expected to return to.
        float fitted = scaleOf(map);
        pinchOut(map);
        // The spread must raise the scale to more than 1.5 times the fitted one.
        assertTrue(scaleOf(map) > fitted * 1.5f);
        routes.setSelection(3);
        // Choosing entry 3 loads the to_work_mon_fri map; once it is in place the zoom is expected
        // back at the fitted scale.
        AppDriver.waitFor(() -> Shadows.shadowOf(map.getDrawable()).getCreatedFromResId() == R.drawable.to_work_mon_fri);
        assertEquals(fitted, scaleOf(map), 0.001f);

        // Switching to landscape and applying the change gives a layout with its own, larger image
        // view, which must show the map chosen before.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ImageView large = maps.findViewById(R.id.imageViewShowRouteMapLandsape);
        assertEquals(R.drawable.to_work_mon_fri, Shadows.shadowOf(large.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.tabDrawerLayout).getVisibility());
    }

    @Test
    public void noJourneyShowsTheNoScheduleDialogAndBackLeaves() {
        pickStop(R.id.editTextFrom, "Arena South Gate");
        pickStop(R.id.editTextTo, "Airport");
        transport.findViewById(R.id.buttonOption).performClick();
        // When no journey matches, the no-schedule dialog shows after the search, so the test
        // polls until it is showing.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(transport.getString(R.string.no_schedule_heading),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvErrorHeader)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        transport.onBackPressed();
        // After that dialog is dismissed, back finishes the screen.
        assertTrue(transport.isFinishing());
    }
}

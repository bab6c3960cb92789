package com.talmelia.myarena;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.ui.BusShuttleScheduleActivity;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.utils.common.MyArenaApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransportTest extends AppTest {
    private Activity transport;

    @Before
    public void openTransportationFromTheDrawer() throws Exception {
        MainTabAcivity main = AppDriver.startApp();
        ListView drawer = main.findViewById(R.id.listViewDrawerItems);
        int row = 1 + 2; // header, then MEETING ROOMS, DESKS, TRANSPORTATION
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        Intent next = Shadows.shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(BusShuttleScheduleActivity.class.getName(), next.getComponent().getClassName());
        transport = AppDriver.start(next).get();
    }

    private void pickStop(int field, String name) {
        transport.findViewById(field).performClick();
        AppDriver.waitFor(() -> {
            ListView stops = transport.findViewById(R.id.listViewDestinationList);
            return stops != null && stops.getAdapter() != null && stops.getAdapter().getCount() > 0;
        });
        ListView stops = transport.findViewById(R.id.listViewDestinationList);
        ListAdapter adapter = stops.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView data = adapter.getView(i, null, stops).findViewById(R.id.list_item_data);
            if (data.getText().toString().equals(name)) {
                data.performClick();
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
        assertEquals(3, MyArenaApp.getSharedPreferenceIntValue(transport, "DestinationFromID"));
        assertEquals(1, MyArenaApp.getSharedPreferenceIntValue(transport, "DestinationToID"));
        MyArenaApp.setSharedPreferenceStringValue(transport, "DepartTime", "18:05:00");
        transport.findViewById(R.id.buttonOption).performClick();
        AppDriver.waitFor(() -> transport.findViewById(R.id.listViewBusSchedule) != null);
        AppDriver.idle(200);
        ListView journeys = transport.findViewById(R.id.listViewBusSchedule);
        // Shuttle 1 leaves Main Station for Arena North at 19:00, 20:00 and 21:00, after 18:05
        assertEquals(3, ((BusShuttleScheduleActivity) transport).busScheduleList.size());
        assertTrue(journeys.getAdapter().getCount() > 0);
    }

    @Test
    public void noJourneyShowsTheNoScheduleDialogAndBackLeaves() {
        pickStop(R.id.editTextFrom, "Arena South Gate");
        pickStop(R.id.editTextTo, "Airport");
        transport.findViewById(R.id.buttonOption).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(transport.getString(R.string.no_schedule_heading),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvErrorHeader)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        transport.onBackPressed();
        assertTrue(transport.isFinishing());
    }
}

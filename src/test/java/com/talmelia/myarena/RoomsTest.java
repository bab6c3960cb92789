/*
 * Robolectric tests of the meeting-room screen in the first tab: its building selector, floor
 * tabs, room list with minutes left on busy rooms, capacity filter, floor-plan map with a marker
 * per room, and the desk mode reached from the drawer. Each test starts from the state built in
 * start(). There the backend holds one booking on Penalty, and Arena North is selected with four
 * rooms on three floor tabs. shownRooms() turns the list adapter into text lines that the
 * assertions compare. The map is checked through the TileView's children, counted as the plan plus
 * one view per marker.
 */
package com.talmelia.myarena;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.ui.AvailableRoomSActivity;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.floorview.TileView;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoomsTest extends AppTest {
    /**
     * The tab screen launched before each test.
     */
    private MainTabAcivity main;
    /**
     * The activity hosted in tab 0; every test reads its views and its TileView.
     */
    private AvailableRoomSActivity rooms;

    @Before
    public void start() throws Exception {
        // another person holds Penalty (9003) for the next 30 minutes
        backend.checkins().add(booking(9003, 30));
        // Tab 0 hosts the rooms screen, so its activity is taken from the tab host once the tab is
        // current.
        main = AppDriver.startApp();
        main.getTabHost().setCurrentTab(0);
        rooms = (AvailableRoomSActivity) main.getCurrentActivity();
        // The person picks their building: the floors of the building in the list at first are
        // those stored when the first building's rooms came in, whichever building that was.
        Spinner buildings = rooms.findViewById(R.id.spinnerBuildingSelector);
        // Eight stored rooms means the room replies have been written before any building is
        // switched.
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getAllRooms(10, 0).size() == 8);
        buildings.setSelection(1);
        // Waiting for the second building's single row shows the switch took effect before going
        // back; the next wait then needs Arena North's own four rows and three floor tabs.
        AppDriver.waitFor(() -> shownRooms().size() == 1);
        buildings.setSelection(0);
        AppDriver.waitFor(() -> shownRooms().size() == 4 && ((ViewGroup) rooms.findViewById(R.id.layoutFloors)).getChildCount() == 3);
        // A further 300 ms pause before any test starts acting on the screen.
        AppDriver.idle(300);
    }

    /**
     * Builds one check-in record as the backend serves it. It began one minute ago and ends the
     * given minutes from now, both written in UTC as yyyy-MM-dd HH:mm:ss. For minutes = 30 the end
     * lies 1,800,000 ms ahead; the 60000L literal makes the product a long. Every record carries
     * checkin_id 900.
     */
    static JsonObject booking(int roomId, int minutes) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting in UTC keeps the strings independent of the JVM's default time zone.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject b = new JsonObject();
        b.addProperty("room_id", roomId);
        b.addProperty("start_time", utc.format(new Date(System.currentTimeMillis() - 60000)));
        b.addProperty("end_time", utc.format(new Date(System.currentTimeMillis() + minutes * 60000L)));
        b.addProperty("checkin_id", 900);
        return b;
    }

    /**
     * Binds every adapter position into a fresh holder of view type 0 and reads its labels, so
     * rows not laid out on screen are included too. Each line is the name, a space, the time text
     * and, when the row's header is visible, the header text in brackets. An empty time gives two
     * spaces, as in "Kickoff  [3]". With no adapter set yet the list is empty, which keeps the
     * waits in start() polling instead of failing.
     */
    private List<String> shownRooms() {
        RecyclerView list = rooms.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        if (list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().onBindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tvRoomName)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tvTime)).getText()
                    + (holder.itemView.findViewById(R.id.rlHeader).getVisibility() == View.VISIBLE
                    ? " [" + ((TextView) holder.itemView.findViewById(R.id.tvHeader)).getText() + "]" : ""));
        }
        return names;
    }

    @Test
    public void theNearestBuildingsFloorListsFreeRoomsFirstAndMinutesLeftOnBusyOnes() {
        // Kickoff comes first with an empty time and a visible header of 3. Penalty is fourth with
        // a header of 1. Its time comes from booking(9003, 30), and the pattern accepts 29m or 30m
        // because time passes between making the booking and binding the row.
        assertEquals("Arena North", ((Spinner) rooms.findViewById(R.id.spinnerBuildingSelector)).getSelectedItem());
        List<String> shown = shownRooms();
        assertEquals("Kickoff  [3]", shown.get(0));
        assertTrue(shown.get(3), shown.get(3).matches("Penalty (29|30)m \\[1\\]"));
    }

    @Test
    public void aFloorTabShowsItsRoomsAndABuildingWithoutRoomsSaysSo() {
        ViewGroup floors = rooms.findViewById(R.id.layoutFloors);
        // Floor tab 1 narrows the list to its two rooms, Sprint first.
        floors.getChildAt(1).performClick();
        AppDriver.waitFor(() -> shownRooms().size() == 2);
        assertTrue(shownRooms().get(0).startsWith("Sprint"));
        ((Spinner) rooms.findViewById(R.id.spinnerBuildingSelector)).setSelection(2); // Harbour Office
        // Harbour Office has no rooms, so the no-room layout is shown instead of the list.
        AppDriver.waitFor(() -> rooms.findViewById(R.id.layoutNoRoomAvailable).getVisibility() == View.VISIBLE);
        AppDriver.waitFor(() -> AppDriver.drawerTitles(main).toString().equals("[TRANSPORTATION, ABOUT US]")); // room_avail false
    }

    @Test
    public void theCapacityFilterKeepsRoomsWithEnoughSeats() {
        // Any is tapped before the 7 filter; only Corner and Penalty pass the capacity filter, in
        // that order.
        rooms.findViewById(R.id.llAny).performClick();
        rooms.findViewById(R.id.ll7Filter).performClick();
        AppDriver.idle(300);
        List<String> shown = shownRooms();
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).startsWith("Corner"));
        assertTrue(shown.get(1).startsWith("Penalty"));
        rooms.findViewById(R.id.llMaporList).performClick();
        // The filter carries over to the map: the plan plus two markers.
        AppDriver.waitFor(() -> rooms.getTileView().getChildCount() == 1 + 2);
    }

    @Test
    public void theMapShowsTheDownloadedPlanWithAMarkerPerRoom() {
        // Room placements were written to MeetingRoomDetails.json during start-up, and CommonUtils
        // reads eight entries from it, matching the eight stored rooms.
        assertTrue(new File(main.getFilesDir(), "MeetingRoomDetails.json").exists());
        assertEquals(8, CommonUtils.getRoomDimensionDetails(main).size());
        rooms.findViewById(R.id.llMaporList).performClick();
        // The first map open downloads the floor plan to north_0.png.
        AppDriver.waitFor(() -> new File(main.getFilesDir(), "north_0.png").exists());
        AppDriver.idle(500);
        TileView map = rooms.getTileView();
        assertEquals(View.VISIBLE, map.getVisibility());
        // The plan's view is child 0, tagged 0; the four markers follow it.
        assertTrue(map.getChildAt(0).getTag().equals(0));
        assertEquals(1 + 4, map.getChildCount());
        // Going to the list and back rebuilds the map; the count staying at 1 + 4 shows the
        // markers are not added twice.
        rooms.findViewById(R.id.llMaporList).performClick();
        rooms.findViewById(R.id.llMaporList).performClick();
        AppDriver.idle(500);
        assertEquals(1, backend.planDownloads()); // the second time the plan comes from its file
        assertEquals(1 + 4, map.getChildCount());
    }

    @Test
    public void aRoomsMapIconOpensTheMapOnItWithItsPanelAndTappingTheMarkerClosesIt() {
        RecyclerView list = rooms.findViewById(R.id.recyclerView);
        // The map icon on a list row switches to the map and, once the plan is on disk, opens that
        // room's panel.
        AppDriver.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgSeeOnMap)); // Halftime
        AppDriver.waitFor(() -> new File(main.getFilesDir(), "north_0.png").exists()
                && rooms.findViewById(R.id.rlMapView).getVisibility() == View.VISIBLE);
        View panel = rooms.findViewById(R.id.rlMapView).findViewById(R.id.rlRoomList);
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Halftime", ((TextView) panel.findViewById(R.id.tvRoomName)).getText().toString());
        TileView map = rooms.getTileView();
        View marker = null;
        // Markers are tagged with their room id, so Halftime's marker is the child tagged 9002.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (Integer.valueOf(9002).equals(map.getChildAt(i).getTag())) marker = map.getChildAt(i);
        }
        // Tapping the marker of the room whose panel is open closes the panel; the 1.5 s pause
        // lets the close finish.
        marker.performClick();
        AppDriver.idle(1500);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aRoomWithoutItsPlaceOnThePlanGetsNoMarkerAndTheOthersStillOpenTheirPanel() throws Exception {
        // The placements file is edited before the map is first opened, so the map is built from
        // the edited list.
        File details = new File(main.getFilesDir(), "MeetingRoomDetails.json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(details.toPath()))).getAsJsonObject();
        json.getAsJsonArray("rooms").remove(3); // Corner
        Files.write(details.toPath(), json.toString().getBytes());
        rooms.findViewById(R.id.llMaporList).performClick();
        AppDriver.waitFor(() -> new File(main.getFilesDir(), "north_0.png").exists() && rooms.getTileView().getChildCount() > 1);
        AppDriver.idle(500);
        TileView map = rooms.getTileView();
        // Corner's entry is gone, so only three markers remain after the plan.
        assertEquals(1 + 3, map.getChildCount());
        AppDriver.tap(map.getChildAt(1)); // Kickoff
        View panel = rooms.findViewById(R.id.rlMapView).findViewById(R.id.rlRoomList);
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Kickoff", ((TextView) panel.findViewById(R.id.tvRoomName)).getText().toString());
    }

    @Test
    public void aFloorWithoutAPlanShowsTheNoImageSign() {
        // Map mode first, then floor tab 2.
        rooms.findViewById(R.id.llMaporList).performClick();
        ((ViewGroup) rooms.findViewById(R.id.layoutFloors)).getChildAt(2).performClick(); // LVL 2 has no plan
        AppDriver.idle(300);
        // The no-image sign takes the place of the TileView.
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.imageViewNoImage).getVisibility());
        assertEquals(View.GONE, rooms.getTileView().getVisibility());
    }

    @Test
    public void pullingToRefreshShowsARoomBookedMeanwhile() throws Exception {
        // A new booking on Halftime (9001), made after the list was loaded.
        backend.checkins().add(booking(9001, 45));
        SwipeRefreshLayout pull = rooms.findViewById(R.id.swipeRefreshLayout);
        // Reads SwipeRefreshLayout's private mListener through reflection and calls it, running
        // the screen's refresh as a pull gesture would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(pull, "mListener");
        listener.onRefresh();
        // With Halftime now busy for 45 minutes, the list is expected reordered: Halftime first,
        // Kickoff third.
        AppDriver.waitFor(() -> shownRooms().get(0).startsWith("Halftime") && shownRooms().get(2).startsWith("Kickoff"));
    }

    @Test
    public void deskModesMapOfAFloorShowsTheDesksOfThatFloorOnly() {
        // Desk mode from the drawer; the wait needs desk 506 stored under its QR code DESK506.
        AppDriver.openFromDrawer(main, "DESKS");
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getDeskWithQR("DESK506").getDESK_ID() == 506);
        rooms.findViewById(R.id.llMaporList).performClick();
        AppDriver.waitFor(() -> new File(main.getFilesDir(), "north_0.png").exists() && rooms.getTileView().getChildCount() > 1);
        AppDriver.idle(300);
        assertEquals(1 + 5, rooms.getTileView().getChildCount()); // the plan and desks 501 to 505
        // a desk chosen on LVL 0, then one on LVL 1, each from the list
        RecyclerView desks = rooms.findViewById(R.id.availableDesksRecyclerView);
        View panel = rooms.findViewById(R.id.rlMapView).findViewById(R.id.rlRoomList);
        TextView name = panel.findViewById(R.id.tvRoomName);
        // Switches to the list, where the desk groups are picked.
        AppDriver.tap(rooms.findViewById(R.id.llMaporList));
        AppDriver.tap(AppDriver.row(desks, 0)); // Team A
        // Opening Team A puts its three desks under the two group rows, 2 + 3 = 5 items, so row 1
        // is Desk 501.
        AppDriver.waitFor(() -> desks.getAdapter().getItemCount() == 2 + 3);
        AppDriver.tap(AppDriver.row(desks, 1));
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE && name.getText().toString().equals("Desk 501"));
        AppDriver.tap(rooms.findViewById(R.id.llMaporList));
        // Floor tab 1 lists a single group.
        AppDriver.tap(((ViewGroup) rooms.findViewById(R.id.layoutFloors)).getChildAt(1));
        AppDriver.waitFor(() -> desks.getVisibility() == View.VISIBLE && desks.getAdapter().getItemCount() == 1);
        AppDriver.tap(AppDriver.row(desks, 0)); // Team C
        // Team C opens to two desks, so 1 + 2 = 3 items, and row 1 is Desk 506.
        AppDriver.waitFor(() -> desks.getAdapter().getItemCount() == 1 + 2);
        AppDriver.tap(AppDriver.row(desks, 1));
        AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE && name.getText().toString().equals("Desk 506"));
        // back to rooms with the desk's panel open, then a capacity filter on the map
        AppDriver.openFromDrawer(main, "MEETING ROOMS");
        // Back in meeting rooms, Any and then the 7 filter leave only Relay on this floor's map,
        // and the desk panel left open closes.
        AppDriver.tap(rooms.findViewById(R.id.llAny));
        AppDriver.tap(rooms.findViewById(R.id.ll7Filter));
        AppDriver.waitFor(() -> rooms.getTileView().getChildCount() == 1 + 1 && panel.getVisibility() == View.GONE); // Relay
    }

    @Test
    public void deskModeListsTheDeskGroupsOfTheFloor() {
        AppDriver.openFromDrawer(main, "DESKS");
        RecyclerView desks = rooms.findViewById(R.id.availableDesksRecyclerView);
        // The adapter may not be set when desk mode first shows, so the wait checks it before
        // counting.
        AppDriver.waitFor(() -> desks.getVisibility() == View.VISIBLE && desks.getAdapter() != null && desks.getAdapter().getItemCount() > 0);
        // The first floor has two desk groups.
        assertEquals(2, desks.getAdapter().getItemCount());
        assertTrue(DBHelper.getInstance(main).getDeskWithQR("DESK501").getDESK_ID() == 501);
        // a group opens to its desks, and a desk opens the map on it
        AppDriver.row(desks, 0).performClick();
        // The first group opens to three desks under the two groups.
        AppDriver.waitFor(() -> desks.getAdapter().getItemCount() == 2 + 3);
        AppDriver.row(desks, 1).performClick();
        // the first tap downloads the plan; with the plan there, a tap zooms to the desk
        AppDriver.waitFor(() -> new File(main.getFilesDir(), "north_0.png").exists() && rooms.getTileView().getChildCount() > 1);
        AppDriver.idle(300);
        AppDriver.row(desks, 1).performClick();
        AppDriver.idle(300);
        // The second tap on the same desk row zooms the map to scale 0.5, within 0.001.
        assertEquals(0.5f, rooms.getTileView().getScale(), 0.001f);
    }
}

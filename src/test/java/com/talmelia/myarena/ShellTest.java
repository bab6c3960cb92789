/*
 * Robolectric tests of the app's shell around its modules: the splash and tab screen, choosing the
 * building nearest the user, drawer links between modules, check-in expiry on return, meeting
 * links opened from outside, and the two-step back that leaves the app. Each test launches the app
 * through AppDriver and checks started intents, drawer titles, dialogs and stored data. Intents
 * returned by the drawer are started by hand with AppDriver.start, so a test follows one screen to
 * the next.
 */
package com.talmelia.myarena;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.Buildings;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.ui.AboutUsActivity;
import com.talmelia.myarena.ui.AvailableRoomSActivity;
import com.talmelia.myarena.ui.BusShuttleScheduleActivity;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.ui.SplashActivity;
import com.talmelia.myarena.ui.SurveyActivity;
import com.talmelia.myarena.utils.common.Constants;

import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShellTest extends AppTest {

    @Test
    public void theSplashIgnoresBackThenOpensTheTabScreenWithItsThreeTabs() {
        SplashActivity splash = (SplashActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).get();
        // onKeyDown returning true means the back key was consumed, and the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // Advancing the main looper by one second lets the splash's delayed step run and start the
        // next screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabAcivity.class.getName(), next.getComponent().getClassName());
        MainTabAcivity main = (MainTabAcivity) AppDriver.start(next).get();
        assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
        // The tab screen opens on tab 1, not the rooms tab 0.
        assertEquals(1, main.getTabHost().getCurrentTab());
    }

    @Test
    public void theBuildingNearestTheUserIsChosenAndTheDrawerListsItsFacilities() throws Exception {
        // The position is set before the app starts.
        AppDriver.prepare(49.5651, 10.9121); // at Arena South, which has no desks
        MainTabAcivity main = AppDriver.startApp();
        main.getTabHost().setCurrentTab(0);
        Spinner buildings = main.getCurrentActivity().findViewById(R.id.spinnerBuildingSelector);
        AppDriver.waitFor(() -> "Arena South".equals(buildings.getSelectedItem()));
        // Four entries, without DESKS, since the chosen building has none.
        AppDriver.waitFor(() -> AppDriver.drawerTitles(main).size() == 4);
        assertEquals("[MEETING ROOMS, TRANSPORTATION, EVALUATION, ABOUT US]", AppDriver.drawerTitles(main).toString());
        // Three buildings are stored.
        assertEquals(3, DBHelper.getInstance(main).getAllBuildings().size());
        // a building stored again, as a reply that names its id twice, keeps the later details
        Buildings south = DBHelper.getInstance(main).getAllBuildings().get(1);
        south.setDesk_availability(true);
        // Inserting the same building again with desk availability set: reading index 1 back shows
        // the later value.
        DBHelper.getInstance(main).insertBuildings(south);
        assertTrue(DBHelper.getInstance(main).getAllBuildings().get(1).isDesk_availability());
    }

    @Test
    public void theRefreshOnReturnExpiresACheckInWhoseEndHasPassedAndAsksForARating() {
        MainTabAcivity main = AppDriver.startApp();
        // Checks in to room 9002 through its QR code text.
        AppDriver.checkIn(main, "ROOM9002");
        CheckInModel held = DBHelper.getInstance(main).getMeetingRoomCheckIns();
        held.setEnd_time("2020-01-01 10:00:00"); // the hour has passed while the phone was away
        // The check-in is written back with an end time already past.
        DBHelper.getInstance(main).updateCHEKINROOM(held);
        // Pausing and resuming runs the refresh done on return.
        AppDriver.controllerOf(main).pause().resume();
        // The expired check-in is removed from the database.
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getMeetingRoomCheckIns() == null);
        // The rating dialog is recognised by its rating bar.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ContentRatingBar) != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The screen stays on tab 1.
        assertEquals(1, main.getTabHost().getCurrentTab());
    }

    @Test
    public void withLocationOffTheDialogsNoStillLoadsTheBuildings() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both the network and GPS providers off, location is unavailable at launch.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainTabAcivity main = AppDriver.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Answering No to the location dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The three buildings are loaded even without a position.
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getAllBuildings().size() == 3);
    }

    @Test
    public void aboutUsOpensFromTheDrawerAndItsDrawerLeadsToTheOtherModules() {
        MainTabAcivity main = AppDriver.startApp();
        // openFromDrawer gives back the intent the drawer entry starts.
        Intent about = AppDriver.openFromDrawer(main, "ABOUT US");
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutUs = AppDriver.start(about).get();
        assertEquals("ABOUT US", ((TextView) aboutUs.findViewById(R.id.textViewBackDrawer)).getText().toString());
        // The version line is built from BuildConfig.VERSION_NAME.
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) aboutUs.findViewById(R.id.textViewVersion)).getText().toString());
        Intent rooms = AppDriver.openFromDrawer(aboutUs, "DESKS");
        assertEquals(MainTabAcivity.class.getName(), rooms.getComponent().getClassName());
        // DESKS leads back to the tab screen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((rooms.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void evaluationOpensFromTheTransportationDrawerAfterTransportationOpenedFromTheTabs() {
        MainTabAcivity main = AppDriver.startApp();
        Intent transport = AppDriver.openFromDrawer(main, "TRANSPORTATION");
        assertEquals(BusShuttleScheduleActivity.class.getName(), transport.getComponent().getClassName());
        Activity bus = AppDriver.start(transport).get();
        // Choosing the entry of the screen already shown starts nothing, so no intent is returned.
        assertEquals(null, AppDriver.openFromDrawer(bus, "TRANSPORTATION")); // already there
        Intent survey = AppDriver.openFromDrawer(bus, "EVALUATION");
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
    }

    @Test
    public void meetingRoomsFromAModulesDrawerShowsTheBuildingAndItsFloorsAgain() {
        MainTabAcivity main = AppDriver.startApp();
        Activity bus = AppDriver.start(AppDriver.openFromDrawer(main, "TRANSPORTATION")).get();
        Intent rooms = AppDriver.openFromDrawer(bus, "MEETING ROOMS");
        // CLEAR_TOP on a standard activity finishes it and the screens above it, then creates it again
        AppDriver.controllerOf(bus).pause().stop().destroy();
        AppDriver.controllerOf(main).pause().stop().destroy();
        // Started fresh from the drawer's intent, the new tab screen again shows Arena North with
        // its three floor tabs.
        MainTabAcivity again = (MainTabAcivity) AppDriver.start(rooms).get();
        again.getTabHost().setCurrentTab(0);
        Activity list = again.getCurrentActivity();
        AppDriver.waitFor(() -> "Arena North".equals(((Spinner) list.findViewById(R.id.spinnerBuildingSelector)).getSelectedItem())
                && ((ViewGroup) list.findViewById(R.id.layoutFloors)).getChildCount() == 3);
    }

    /** The link of a shared booking, as the browser or mail app hands it to the manifest's filter. */
    private static Intent meetingLink(String qrCode) {
        // The link is the app's scheme and meeting host from Constants, followed by the room's QR
        // code as the path.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URLSCHEME + Constants.MEETINGHOST + "/" + qrCode));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Asks the package manager which activity accepts the link: with no match the result is
        // null, otherwise the intent is pinned to the first match so it can be started directly.
        // The query runs twice, once for the check and once for the name.
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0).isEmpty()
                ? null : link.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
    }

    @Test
    public void aMeetingLinkOpensTheMapOnThatRoomOnItsFloor() {
        // The app is already running and has its data before the link arrives.
        AppDriver.startApp();
        MainTabAcivity main = (MainTabAcivity) AppDriver.start(meetingLink("ROOM9010")).get();
        AvailableRoomSActivity rooms = (AvailableRoomSActivity) main.getCurrentActivity();
        // The link switches the tab screen to the rooms tab.
        assertEquals(0, main.getTabHost().getCurrentTab());
        // Relay's panel opens on the map.
        AppDriver.waitFor(() -> rooms.findViewById(R.id.rlRoomList).getVisibility() == View.VISIBLE);
        assertEquals("Relay", ((TextView) rooms.findViewById(R.id.tvRoomName)).getText().toString());
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.rlMapView).getVisibility());
    }

    @Test
    public void aMeetingLinkThatStartsTheAppWaitsForTheRoomsThenOpensTheMap() {
        // One building: with several, a building list rebuilt by another building's reply can
        // land after the link's and take the screen back to the building's first floor.
        backend.remove("buildings", "building_id", 2);
        backend.remove("buildings", "building_id", 3);
        // Here the link itself starts the app, so the rooms must load before the map can open on
        // Relay.
        MainTabAcivity main = (MainTabAcivity) AppDriver.start(meetingLink("ROOM9010")).get();
        AvailableRoomSActivity rooms = (AvailableRoomSActivity) main.getCurrentActivity();
        AppDriver.waitFor(() -> rooms.findViewById(R.id.rlRoomList).getVisibility() == View.VISIBLE
                && "Relay".equals(((TextView) rooms.findViewById(R.id.tvRoomName)).getText().toString()));
    }

    @Test
    public void backWarnsFirstAndASecondBackLeaves() {
        MainTabAcivity main = AppDriver.startApp();
        // The first back shows the banner in place of leaving.
        main.getCurrentActivity().onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlNoInternet).getVisibility());
        assertEquals("Tap again to exit_app.", ((TextView) main.findViewById(R.id.tvNoInternet)).getText().toString());
        SecurityManager before = System.getSecurityManager();
        // Replaces the security manager so that System.exit throws a SecurityException carrying
        // its status instead of ending the JVM that runs the tests. checkPermission is left empty
        // so every other check passes, including restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.getCurrentActivity().onBackPressed();
        } catch (SecurityException expected) {
            // The second back exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // Leaving finishes the tab screen and starts an intent with the HOME category.
        assertTrue(Shadows.shadowOf((Activity) main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}

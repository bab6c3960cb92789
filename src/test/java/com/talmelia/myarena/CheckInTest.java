/*
 * Robolectric tests that drive the app end to end. AppDriver scans codes, clicks views and waits,
 * while the backend field serves and records check-ins, desk check-ins and ratings. Each test
 * checks the server's records, the check-in kept by DBHelper, the scheduled reminder alarms,
 * notifications, dialogs and the current tab. Asynchronous work is awaited with waitFor on a
 * condition, or with idle for a fixed time, before asserting. nextDialog(previous) picks up the
 * dialog shown after a given one.
 */
package com.talmelia.myarena;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.host.AppDriver;
import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.views.MyNotificationPublisher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CheckInTest extends AppTest {
    private MainTabAcivity main;

    @Before
    public void start() {
        // Each test begins with a newly started main activity.
        main = AppDriver.startApp();
    }

    /**
     * Index 0 is the first check-in the backend recorded. get throws on an empty list, so this is
     * read only after a booking.
     */
    private JsonObject serverCheckIn(int index) {
        return backend.checkins().get(index).getAsJsonObject();
    }

    /**
     * Robolectric's record of alarms set on the app's AlarmManager. A size of 1 is how these tests
     * check for a single pending reminder.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return Shadows.shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Throws if the dialog has no view with that id.
     */
    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void scanningAFreeRoomBooksItForAnHourWithAReminderAndOpensMyCheckIns() {
        AppDriver.scan(main, "ROOM9002");
        Dialog dialog = AppDriver.nextDialog(null);
        // A room booking starts at 60 minutes.
        assertEquals("60", text(dialog, R.id.tvMinuteValue));
        dialog.findViewById(R.id.btnReserve).performClick();
        // waitFor returns once the check-in is stored locally. The extra idle gives the tab switch
        // and the reminder time to happen before the asserts.
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getMeetingRoomCheckIns() != null);
        AppDriver.idle(300);
        assertEquals(9002, serverCheckIn(0).get("room_id").getAsInt());
        // Tab 2 lists the user's check-ins. Room 9002 is named Halftime.
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertEquals("Halftime", ((TextView) main.getCurrentActivity().findViewById(R.id.tvRoomName)).getText().toString());
        assertEquals(1, alarms().size());
    }

    @Test
    public void theBookingDurationStaysWithinItsBoundsInSteps() {
        AppDriver.scan(main, "ROOM9002");
        Dialog dialog = AppDriver.nextDialog(null);
        // These asserts pin the upper bound at 120 minutes and the lower bound at 15.
        for (int i = 0; i < 6; i++) dialog.findViewById(R.id.btnPlus).performClick();
        assertEquals("120", text(dialog, R.id.tvMinuteValue));
        for (int i = 0; i < 10; i++) dialog.findViewById(R.id.btnMinus).performClick();
        assertEquals("15", text(dialog, R.id.tvMinuteValue));
    }

    @Test
    public void aRoomBookedByAnotherIsRefused() {
        // RoomsTest.booking(9002, 30) puts an existing booking for the room on the server. The
        // dialog therefore opens on its error header, and the count of 1 shows nothing new was
        // posted.
        backend.checkins().add(RoomsTest.booking(9002, 30));
        AppDriver.scan(main, "ROOM9002");
        Dialog dialog = AppDriver.nextDialog(null);
        assertEquals(main.getString(R.string.RoomUnavailable), text(dialog, R.id.tvErrorHeader));
        assertEquals(1, backend.checkins().size());
    }

    @Test
    public void aRoomBookedWhileTheDialogIsOpenIsRefusedByTheServer() {
        AppDriver.scan(main, "ROOM9002");
        Dialog dialog = AppDriver.nextDialog(null);
        backend.checkins().add(RoomsTest.booking(9002, 30)); // someone else was quicker
        // The room was free at scan time, so the refusal comes from the server's reply to the
        // reservation. Nothing is stored locally, and the server keeps only the other booking.
        dialog.findViewById(R.id.btnReserve).performClick();
        Dialog refused = AppDriver.nextDialog(dialog);
        assertEquals(main.getString(R.string.RoomUnavailable), text(refused, R.id.tvErrorHeader));
        assertNull(DBHelper.getInstance(main).getMeetingRoomCheckIns());
        assertEquals(1, backend.checkins().size());
    }

    @Test
    public void anUnknownCodeResumesScanningAndARefusedRequestSaysSo() {
        AppDriver.scan(main, "NOT-A-ROOM");
        // An unrecognised code opens no dialog, and the status returns to Scanning.
        AppDriver.idle(200);
        assertEquals(main.getString(R.string.Scanning), ((TextView) main.getCurrentActivity().findViewById(R.id.tvStatus)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        AppDriver.scan(main, "ROOM9002");
        Dialog dialog = AppDriver.nextDialog(null);
        backend.remove("rooms", "room_id", 9002); // the room is taken off meanwhile
        // With the room gone, the reservation fails and shows RequestFailed rather than
        // RoomUnavailable.
        dialog.findViewById(R.id.btnReserve).performClick();
        Dialog failed = AppDriver.nextDialog(dialog);
        assertEquals(main.getString(R.string.RequestFailed), text(failed, R.id.tvError));
    }

    @Test
    public void replacingACheckInChecksTheOldOneOutAndKeepsOneReminder() {
        AppDriver.checkIn(main, "ROOM9002");
        Dialog booked = ShadowDialog.getLatestDialog();
        // end_time is compared as a string, which orders by time for fixed-width values like the
        // "2020-01-01 10:00:00" used below.
        String end = serverCheckIn(0).get("end_time").getAsString();
        AppDriver.scan(main, "ROOM9001");
        // Scanning another room while checked in shows a warning first. Continue leads to the
        // normal booking dialog.
        Dialog warning = AppDriver.nextDialog(booked);
        assertEquals(main.getString(R.string.already_checked_in_warning), text(warning, R.id.tvWarning));
        warning.findViewById(R.id.btnContinue).performClick();
        AppDriver.nextDialog(warning).findViewById(R.id.btnReserve).performClick();
        // After the switch the local check-in is room 9001, and a rating dialog opens for the room
        // that was left. A single alarm means the old reminder did not remain next to the new one.
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getMeetingRoomCheckIns().getRoom_id() == 9001);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ContentRatingBar) != null);
        assertEquals("Halftime", text(ShadowDialog.getLatestDialog(), R.id.tvRoomName));
        assertTrue(serverCheckIn(0).get("end_time").getAsString().compareTo(end) < 0); // checked out now
        assertEquals(1, alarms().size());
    }

    @Test
    public void cancellingFromMyCheckInsChecksOutAndTheRatingIsSent() {
        AppDriver.checkIn(main, "ROOM9002");
        Dialog booked = ShadowDialog.getLatestDialog();
        // imgDelete checks out: the local check-in goes, the reminder alarm is removed and a
        // rating dialog follows.
        main.getCurrentActivity().findViewById(R.id.imgDelete).performClick();
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getMeetingRoomCheckIns() == null);
        Dialog rating = AppDriver.nextDialog(booked);
        assertTrue(alarms().isEmpty());
        ((RatingBar) rating.findViewById(R.id.ContentRatingBar)).setRating(4);
        ((EditText) rating.findViewById(R.id.etRateText)).setText("Quiet room");
        rating.findViewById(R.id.btnSubmit).performClick();
        // The rating reaches the server with the room id, the stars and the comment as entered.
        AppDriver.waitFor(() -> backend.ratings().size() == 1);
        JsonObject sent = backend.ratings().get(0).getAsJsonObject();
        assertEquals(9002, sent.get("room_id").getAsInt());
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals("Quiet room", sent.get("comments").getAsString());
    }

    @Test
    public void extendingFromMyCheckInsMovesTheEndAndTheRoomReminder() throws Exception {
        AppDriver.checkIn(main, "ROOM9002");
        Dialog booked = ShadowDialog.getLatestDialog();
        String end = serverCheckIn(0).get("end_time").getAsString();
        main.getCurrentActivity().findViewById(R.id.imgEdit).performClick();
        Dialog extend = AppDriver.nextDialog(booked);
        // Room extensions count in minutes; desk dialogs show Hrs.
        assertEquals("Mins", text(extend, R.id.tvMIN));
        // raised, closed and opened again, the dialog starts at 15 minutes again
        extend.findViewById(R.id.btnPlus).performClick();
        assertEquals("30", text(extend, R.id.tvMinuteValue));
        extend.findViewById(R.id.rlClose).performClick();
        main.getCurrentActivity().findViewById(R.id.imgEdit).performClick();
        extend = AppDriver.nextDialog(extend);
        assertEquals("15", text(extend, R.id.tvMinuteValue));
        extend.findViewById(R.id.btnReserve).performClick();
        // The extension moves the server end_time later. The single alarm then carries a
        // notification whose text is PushExtendMessageRoom.
        AppDriver.waitFor(() -> !serverCheckIn(0).get("end_time").getAsString().equals(end));
        assertTrue(serverCheckIn(0).get("end_time").getAsString().compareTo(end) > 0);
        AppDriver.idle(300);
        assertEquals(1, alarms().size());
        // The alarm's PendingIntent wraps an intent holding the notification to post, under the
        // extra "notification".
        Notification reminder = Shadows.shadowOf(alarms().get(0).operation).getSavedIntent().getParcelableExtra("notification");
        assertEquals(main.getString(R.string.PushExtendMessageRoom), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void sharingARoomBookingSendsTheMeetingLink() {
        AppDriver.checkIn(main, "ROOM9002");
        main.getCurrentActivity().findViewById(R.id.imgShare).performClick();
        Intent chooser = Shadows.shadowOf(main.getCurrentActivity()).getNextStartedActivity();
        // The chooser may be started from the tab's activity or from the host activity, so both
        // are tried.
        if (chooser == null) chooser = Shadows.shadowOf((Activity) main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain Constants.MEETINGLINK followed by the room's code.
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(Constants.MEETINGLINK + "ROOM9002"));
    }

    /** The reminder as the phone posts it with the app in the background, and the intent its tap delivers. */
    private Intent reminderTap() throws Exception {
        // With the foreground flag off, firing the alarm posts a notification rather than a
        // banner.
        MyArenaApp.setSharedPreferenceBooleanValue(main, Constants.FORGROUND, false);
        alarms().get(0).operation.send();
        AppDriver.idle(200);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification and returns the intent its content PendingIntent
        // would send.
        return Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aReminderTappedAfterCheckingOutOpensTheScanTab() throws Exception {
        AppDriver.checkIn(main, "ROOM9002");
        Intent tap = reminderTap();
        // The tap intent was taken before checking out. Delivered afterwards, it leads to tab 1
        // rather than an extend dialog.
        main.getCurrentActivity().findViewById(R.id.imgDelete).performClick();
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getMeetingRoomCheckIns() == null);
        main.getTabHost().setCurrentTab(0);
        AppDriver.controllerOf(main).newIntent(tap);
        assertEquals(1, main.getTabHost().getCurrentTab());
        // the reminder's alarm going off in the foreground just as the check-in ended
        MyArenaApp.setSharedPreferenceBooleanValue(main, Constants.FORGROUND, true);
        new MyNotificationPublisher().onReceive(main, new Intent());
        AppDriver.idle(200);
        // With no check-in left, the banner stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rlExtendMessage).getVisibility());
    }

    @Test
    public void aRoomReminderTappedWhileDesksAreShownTakesTheRoomsTabBackToRooms() throws Exception {
        AppDriver.checkIn(main, "ROOM9002");
        Intent tap = reminderTap();
        // After the drawer choice, the rooms tab shows desks. The room reminder switches the same
        // activity back to the meeting room list and sets the drawer label to MEETING ROOMS.
        AppDriver.openFromDrawer(main, "DESKS");
        Activity rooms = main.getCurrentActivity();
        AppDriver.waitFor(() -> rooms.findViewById(R.id.availableDesksRecyclerView).getVisibility() == View.VISIBLE);
        AppDriver.controllerOf(main).newIntent(tap);
        assertEquals(View.GONE, rooms.findViewById(R.id.availableDesksRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("MEETING ROOMS", ((TextView) main.findViewById(R.id.textViewBackDrawer)).getText().toString());
    }

    @Test
    public void theReminderShowsABannerInTheForegroundAndANotificationInTheBackground() throws Exception {
        AppDriver.checkIn(main, "ROOM9002");
        Constants.DESKMODE = true; // the person looks at desks when the room reminder comes
        alarms().get(0).operation.send();
        // In the foreground the alarm shows the banner, with text starting with the room name.
        // Sent again in the background, it gives a notification whose tap carries ROOM_EXTEND.
        AppDriver.idle(300);
        View banner = main.findViewById(R.id.rlExtendMessage);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.tvExtendMessage)).getText().toString().startsWith("Halftime"));

        assertTrue(reminderTap().hasExtra(Constants.ROOM_EXTEND));
    }

    @Test
    public void tappingTheReminderOrTheBannerOffersToExtend() throws Exception {
        AppDriver.checkIn(main, "ROOM9002");
        Dialog booked = ShadowDialog.getLatestDialog();
        Intent tap = reminderTap();
        main.getTabHost().setCurrentTab(1);
        // Tapped while on tab 1, the reminder moves to tab 2 and opens a dialog whose main button
        // reads EXTEND.
        AppDriver.controllerOf(main).newIntent(tap);
        Dialog extend = AppDriver.nextDialog(booked);
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertEquals(main.getString(R.string.EXTEND), text(extend, R.id.btnReserve));
        extend.dismiss();

        MyArenaApp.setSharedPreferenceBooleanValue(main, Constants.FORGROUND, true);
        alarms().get(0).operation.send();
        AppDriver.idle(200);
        // A tap on the banner hides it and opens another dialog.
        main.findViewById(R.id.rlExtendMessage).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rlExtendMessage).getVisibility());
        assertTrue(AppDriver.nextDialog(extend).findViewById(R.id.btnReserve) != null);
    }

    @Test
    public void aDeskCheckInShowsInMyCheckInsAndCancellingEndsIt() {
        AppDriver.openFromDrawer(main, "DESKS");
        // Waits until the desks have been stored locally, so DESK502 can be found by its code.
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getDeskWithQR("DESK502").getDESK_ID() == 502);
        AppDriver.checkIn(main, "DESK502");
        main.getTabHost().setCurrentTab(2);
        Activity mine = main.getCurrentActivity();
        // Desk check-ins appear on the same tab as rooms. Deleting ends the desk booking earlier
        // on the server, compared as strings as with rooms.
        assertEquals("Desk 502", ((TextView) mine.findViewById(R.id.tvRoomName)).getText().toString());
        String end = backend.deskCheckins().get(0).getAsJsonObject().get("end_time").getAsString();
        mine.findViewById(R.id.imgDelete).performClick();
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getDeskCheckIns() == null);
        assertTrue(backend.deskCheckins().get(0).getAsJsonObject().get("end_time").getAsString().compareTo(end) < 0);
    }

    @Test
    public void theStartAlarmNotifiesTheStoredRoomCheckInInTheBackground() {
        AppDriver.checkIn(main, "ROOM9002");
        MyArenaApp.setSharedPreferenceBooleanValue(main, Constants.FORGROUND, false);
        // AlarmReceiver gets the start alarm directly. In the background its notification text
        // starts with the room name in capitals, unlike the banner's "Halftime".
        new AlarmReceiver().onReceive(main, new Intent(Constants.ALARMINTENT));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("HALFTIME"));
    }

    @Test
    public void aDeskIsBookedForFourHoursInDeskMode() {
        AppDriver.openFromDrawer(main, "DESKS");
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getDeskWithQR("DESK501").getDESK_ID() == 501);
        AppDriver.scan(main, "DESK501");
        Dialog dialog = AppDriver.nextDialog(null);
        // Desk mode shows durations in hours. Booking posts the desk id and leaves no room
        // check-in stored.
        assertEquals("Hrs", text(dialog, R.id.tvMIN));
        dialog.findViewById(R.id.btnReserve).performClick();
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getDeskCheckIns() != null);
        assertEquals(501, backend.deskCheckins().get(0).getAsJsonObject().get("desk_id").getAsInt());
        assertNull(DBHelper.getInstance(main).getMeetingRoomCheckIns());
    }

    @Test
    public void aFailedDeskCheckInSaysSoAndScanningGoesOn() {
        AppDriver.openFromDrawer(main, "DESKS");
        AppDriver.waitFor(() -> DBHelper.getInstance(main).getDeskWithQR("DESK501").getDESK_ID() == 501);
        // backend.fail makes the desk check-in request fail. The error dialog says RequestFailed,
        // and the progress view is hidden again.
        backend.fail("POST desk");
        AppDriver.scan(main, "DESK501");
        Dialog dialog = AppDriver.nextDialog(null);
        dialog.findViewById(R.id.btnReserve).performClick();
        Dialog failed = AppDriver.nextDialog(dialog);
        assertEquals(main.getString(R.string.RequestFailed), text(failed, R.id.tvError));
        assertEquals(View.GONE, main.getCurrentActivity().findViewById(R.id.progress_view).getVisibility());
        failed.findViewById(R.id.btnOK).performClick();
        // A new dialog after the error one, from scanning the same code again, shows that scanning
        // resumed.
        AppDriver.scan(main, "DESK501");
        AppDriver.nextDialog(failed);
    }

    @Test
    public void theScannerStaysPausedBehindADialogWhenTheAppComesBack() {
        AppDriver.scan(main, "ROOM9002");
        AppDriver.nextDialog(null);
        // Pausing and resuming with a dialog open must not reopen the camera. The scanner's
        // private cameraInstance field, read by reflection, stays null.
        AppDriver.controllerOf(main).pause().resume();
        CompoundBarcodeView scanner = main.getCurrentActivity().findViewById(R.id.barcode_scanner);
        assertNull(ReflectionHelpers.getField(scanner.getBarcodeView(), "cameraInstance"));
    }

    @Test
    public void aRatingAfterAMeetingLinkClosedFromItsScrollAreaLetsScanningGoOn() {
        AppDriver.checkIn(main, "ROOM9002");
        CheckInModel held = DBHelper.getInstance(main).getMeetingRoomCheckIns();
        // A past end_time makes the stored check-in look finished. The pause and resume let the
        // app notice it and show a rating dialog.
        held.setEnd_time("2020-01-01 10:00:00");
        DBHelper.getInstance(main).updateCHEKINROOM(held);
        MyArenaApp.setSharedPreferenceBooleanValue(main, Constants.MEETINNGTOBOOKED, false); // as a meeting link sets it
        AppDriver.controllerOf(main).pause().resume();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ContentRatingBar) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog rating = ShadowDialog.getLatestDialog();
        // Clicking the scroll area closes the rating dialog. The next scan then opens the booking
        // dialog for room 9001, Kickoff.
        rating.findViewById(R.id.scrollView).performClick();
        AppDriver.scan(main, "ROOM9001");
        assertEquals("Kickoff", text(AppDriver.nextDialog(rating), R.id.tvRoomName));
    }

    @Test
    public void theTorchSwitchTurnsTheFlashOnAndOff() {
        // The package manager must report a flash for the switch to act. Each click swaps the icon
        // between flash_on and flash_off.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ImageView torch = main.getCurrentActivity().findViewById(R.id.switch_flashlight);
        torch.performClick();
        assertEquals(R.drawable.flash_on, Shadows.shadowOf(torch.getDrawable()).getCreatedFromResId());
        torch.performClick();
        assertEquals(R.drawable.flash_off, Shadows.shadowOf(torch.getDrawable()).getCreatedFromResId());
    }
}

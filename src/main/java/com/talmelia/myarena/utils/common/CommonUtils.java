/*
 * Static helpers for desk and room booking. They convert between UTC time strings and Dates, count
 * the minutes left or still extendable on a booking, schedule and cancel reminder alarms and
 * notifications, and load room, desk and word-list data from files. Outgoing time strings are
 * formatted in UTC as "yyyy-MM-dd HH:mm:ss", while incoming ones are parsed as UTC "yyyy-MM-dd
 * HH:mm". Reminders are set five minutes before an end time; scheduleNotification saves each
 * reminder's request code in shared preferences so cancelScheduledNotification can rebuild a
 * matching PendingIntent later. Many methods catch their own exceptions and return null, empty or
 * partial results.
 */
package com.talmelia.myarena.utils.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DMDesk;
import com.talmelia.myarena.model.RoomDetailsModel;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.utils.views.MyNotificationPublisher;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * All commonly used methods should created here..
 */
public class CommonUtils {
    /**
     * One second in milliseconds; MINUTE_MILLIS builds on it and is used to turn epoch
     * milliseconds into whole-minute counts.
     */
    public static final long SECOND_MILLIS = 1000;
    public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;

    /**
     * Reads a UTC "yyyy-MM-dd HH:mm" string as an instant; returns null if parsing fails.
     */
    public static Date getDate(String Date) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Parsing under UTC makes "10:00" mean 10:00 UTC, which is 12:00 on a device in a
            // UTC+2 zone.
            date = formatter.parse(Date);
            formatter.setTimeZone(TimeZone.getDefault());
            // Formatting in the default zone and parsing back in the same zone gives the same
            // instant again, since the pattern has whole minutes only.
            String formattedDate = formatter.format(date);
            date = formatter.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Returns the UTC input as device-local 12-hour time in upper case, e.g. "14:05" UTC on a
     * UTC+1 device gives "03:05 PM"; on a parse failure it returns "".
     */
    public static String getDateTimeOfMeeting(String Date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // This formatter keeps the default time zone, and that is what shifts the UTC instant into
        // local time.
        SimpleDateFormat outputFormatter = new SimpleDateFormat("hh:mm a");
        String formattedDate = "";
        try {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = formatter.parse(Date);
            formatter.setTimeZone(TimeZone.getDefault());
            formattedDate = outputFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate.toUpperCase();
    }

    /**
     * Gives the reminder trigger time: the end time cut down to the whole minute, minus five
     * minutes. Returns null if any step in the block throws.
     */
    public static Calendar getSceduleForNotification(Date endTime) {
        Calendar cal = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Formatting and re-parsing with a minute-only pattern drops seconds and milliseconds,
            // so 10:30:45 becomes 10:30:00 and the reminder lands at 10:25:00.
            Date meetingEndTime = formatter.parse(formatter.format(endTime));
            cal = Calendar.getInstance();
            cal.setTimeInMillis(meetingEndTime.getTime());
            cal.add(Calendar.MINUTE, -5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cal;
    }

    /**
     * Local 24-hour "HH:mm" of the given Date; any exception leaves the result null.
     */
    public static String getTimeString(Date EndTime) {
        String formattedDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        try {
            formattedDate = formatter.format(EndTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * True only when both bounds are non-null and now is strictly after the start and strictly
     * before the end, so now equal to either bound gives false.
     */
    public static boolean isDateBetweenCurrentDate(Date SatrtDate, Date EndDate) {
        boolean isBetween = false;
        Date CurrentDate = new Date();
        if (SatrtDate != null && EndDate != null && CurrentDate.after(SatrtDate) && CurrentDate.before(EndDate))
            isBetween = true;
        return isBetween;
    }

    /**
     * Minutes from now to endTime as a string, with now cut down to the whole minute first. For
     * example, end 10:30:00 and now 10:27:45 give a now of 10:27 and "3". If parsing fails it
     * returns "0".
     */
    public static String getTimeLeft(Date endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long minute = 0;
        try {
            Date currentDate = formatter.parse(formatter.format(new Date()));

            long timeDiffInMilSec = endTime.getTime() - currentDate.getTime();

            // toMinutes truncates toward zero, so a negative 90-second gap gives "-1", not "-2".
            minute = TimeUnit.MILLISECONDS.toMinutes(timeDiffInMilSec);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "" + minute;
    }

    //get time left in long
    public static long getTimeLeftinLong(Date EndTime) {
        // Counts minute boundaries crossed rather than elapsed time. End 10:30:00 and now 10:27:45
        // sit on minute indexes 630 and 627 of the day, so the result is 3; a past end time gives
        // a negative value.
        Date CurrentDate = new Date();
        return (EndTime.getTime() / MINUTE_MILLIS) - (CurrentDate.getTime() / MINUTE_MILLIS);
    }

    /**
     * Minutes still available to extend a booking capped at maxTime. A booking from 10:00 to 11:30
     * lasts 90 minutes, so with maxTime 120 the result is 30. It goes negative if the booking is
     * already longer than the cap.
     */
    public static long getExtendTime(Date StartTime, Date EndTime, int maxTime) {
        long minute = (EndTime.getTime() / MINUTE_MILLIS) - (StartTime.getTime() / MINUTE_MILLIS);
        return maxTime - minute;
    }

    //flurry events
    public static void logFlurryEvent(String EventID, Map<String, String> articleParams) {
        // A null map selects the Flurry overload without parameters; an empty map goes to the
        // overload that takes parameters.
        if (articleParams == null)
            FlurryAgent.logEvent(EventID);
        else
            FlurryAgent.logEvent(EventID, articleParams);
    }

    /**
     * Moves EndTime by MinuteValue minutes (a negative value moves it earlier) and returns the
     * result in UTC with seconds. Returns null on failure.
     */
    public static String extendEndTime(Date EndTime, int MinuteValue) {
        String formattedDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(EndTime.getTime());
            cal.add(Calendar.MINUTE, MinuteValue);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    //get current time
    public static String getStartTime() {
        String formattedDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date CurrentDate = new Date();
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = formatter.format(CurrentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    //get end time for desk booking
    public static String getEndTime(int minute) {
        String formattedDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date CurrentDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(CurrentDate.getTime());
            cal.add(Calendar.MINUTE, minute);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    //get current time in UTC as end time
    public static String getEndTime() {
        String formattedDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date CurrentDate = new Date();
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // DateFormat.format also accepts a Number and reads it as epoch milliseconds, so
            // passing getTime() works like passing the Date.
            formattedDate = formatter.format(CurrentDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Sets a wake-up broadcast with action ALARMINTENT five minutes before the check-in's end
     * time, which is parsed as UTC by getDate.
     */
    public static void sceduleANotification(CheckInModel mCheckInModel, Context mContext) {
        // The fixed request code together with FLAG_UPDATE_CURRENT means each call reuses the same
        // PendingIntent, so a new check-in replaces the earlier alarm instead of adding a second
        // one.
        int alarmId = 123456789;
        Date EndTime = getDate(mCheckInModel.getEnd_time());
        Calendar cal = getSceduleForNotification(EndTime);
        AlarmManager service = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(Constants.ALARMINTENT);
        PendingIntent pending = PendingIntent.getBroadcast(mContext, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, set() may be delayed by batching, so setExact is used there to fire on
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            service.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pending);
        else
            service.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pending);

    }

    /**
     * Helper method to schedule a notification at given time.
     *
     * @param context    - Context
     * @param endTime    - endTime for the desk or room.
     * @param title      - title of notification
     * @param message    - message  of notification
     * @param isDesk     - true for desk notification, otherwise room notification.
     */
    public static void scheduleNotification(Context context, Date endTime, String title, String message, boolean isDesk) {
        // Keeps only the low 32 bits of the clock, so the id can be any int including negative
        // ones. It only needs to differ between calls and be stored for cancelling.
        int notificationId = (int) System.currentTimeMillis();
        if (isDesk) {
            // Saved before scheduling so cancelScheduledNotification can rebuild a matching
            // PendingIntent. A later desk reminder overwrites the stored desk id, and only the
            // newest one can be cancelled this way.
            MyArenaApp.setSharedPreferenceIntValue(context, Constants.DESK_NOTIF_ID, notificationId);
        } else {
            MyArenaApp.setSharedPreferenceIntValue(context, Constants.ROOM_NOTIF_ID, notificationId);
        }
        PendingIntent pendingIntent = createNotification(context, title, message, notificationId, isDesk);
        Calendar cal = getSceduleForNotification(endTime);
        Log.d("NOTIF", "Trigger notification-->" + notificationId + " at -->" + getNotificationTime(cal.getTimeInMillis()));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set() is inexact on newer platform levels, so this reminder may fire somewhat after the
        // computed time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }


    /**
     * Helper method to create Notification.
     *
     * @param context    -Context
     * @param title      -Notification title
     * @param message    -Notification message
     * @param isDesk     - true for desk notification, otherwise room notification.
     * @return - {@link PendingIntent}
     */
    private static PendingIntent createNotification(Context context, String title, String message, int notificationRequestCode, boolean isDesk) {
        // The notification is built now and carried inside the broadcast intent, so
        // MyNotificationPublisher only has to post it when the alarm fires.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent = new Intent(context, MainTabAcivity.class);
        if (isDesk) {
            intent.putExtra(Constants.DESK_EXTEND, 1);
        } else {
            intent.putExtra(Constants.ROOM_EXTEND, 1);
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing MainTabAcivity to the front and hands it
        // the extend extra instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Shares its request code with the broadcast below. One is an activity PendingIntent and
        // the other a broadcast, so they do not replace each other.
        PendingIntent activity = PendingIntent.getActivity(context, notificationRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(activity);
        Notification notification = builder.build();
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, notificationRequestCode);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION, notification);
        // The reminder's broadcast carries DESK_EXTEND or ROOM_EXTEND too, for the foreground banner.
        notificationIntent.putExtras(intent);
        return PendingIntent.getBroadcast(context, notificationRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Helper method to cancel scheduled notification
     *
     * @param mContext - Context
     * @param isDesk   - true for desk notification, otherwise room notification.
     */
    public static void cancelScheduledNotification(Context mContext, boolean isDesk) {
        // Reads the request code saved by scheduleNotification for the matching kind.
        int alarmId;
        if (isDesk) {
            alarmId = MyArenaApp.getSharedPreferenceIntValue(mContext, Constants.DESK_NOTIF_ID);
        } else {
            alarmId = MyArenaApp.getSharedPreferenceIntValue(mContext, Constants.ROOM_NOTIF_ID);
        }
        // PendingIntent matching ignores extras, so a bare intent to MyNotificationPublisher plus
        // the saved request code identifies the broadcast created in createNotification.
        Intent intent = new Intent(mContext, MyNotificationPublisher.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager service = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        service.cancel(alarmIntent);
        Log.d("NOTIF", "Notification cancelled ID -->" + alarmId);
    }


    /**
     * Posts a notification right away. Tapping it opens MainTabAcivity with ROOM_EXTEND set,
     * whatever the message says.
     */
    public static void sendNotification(String Title, String message, Context mContext) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.icon);

        Intent intent = new Intent(mContext, MainTabAcivity.class);
        intent.putExtra(Constants.ROOM_EXTEND, 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
        builder.setContentTitle(Title);
        Uri ringURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(ringURI);
        // Vibration pattern: wait 500 ms, then vibrate for 1000 ms.
        builder.setVibrate(new long[]{500, 1000});
        builder.setContentText(message);
        //Set this flag if you would like to remove the notification after it is tapped
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the fixed NOTIFICATIONID, so each call replaces the previous notification and
        // cancelNotification can remove it.
        notificationManager.notify(Constants.NOTIFICATIONID, builder.build());
    }

    public static void cancelNotification(Context mContext) {
        NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(Constants.NOTIFICATIONID);
    }

    /**
     * this is to take the screen shot of the view.
     *
     * @param V - view to draw
     * @return - bitmap of the view, or null
     * @throws Exception
     */
    public static Bitmap takeScreenShot(View V) throws Exception {
        // Returns null when V is null or the bitmap cannot be created, for example with a zero
        // measured size.
        Bitmap screenshot = null;
        if (V != null) {
            try {
                View decorView = V.getRootView();
                // The bitmap takes the root view's measured size while V itself is drawn, so a V
                // smaller than its root leaves the remaining area transparent.
                screenshot = Bitmap.createBitmap(decorView.getMeasuredWidth(), decorView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                V.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenshot;
    }

    /**
     * This will return the room details from the json stored on device.
     *
     * @param context - Context
     * @return - HashMap{RoomId, RoomDetailsModel}
     */
    public static HashMap<Integer, RoomDetailsModel> getRoomDimensionDetails(Context context) {
        // Builds a map from room_id to position and size. A missing file gives an empty map, a
        // JSON error keeps the rooms parsed so far, and a repeated room_id keeps the last entry.
        String jsonObject;
        JSONObject json;
        HashMap<Integer, RoomDetailsModel> roomDimensionMap = new HashMap<Integer, RoomDetailsModel>();
        try {
            jsonObject = loadRoomDetailsJSONFromAsset(context);
            if (jsonObject != null) {
                json = new JSONObject(jsonObject);
                JSONArray m_jArry = json.getJSONArray("rooms");
                int roomCount = m_jArry.length();
                for (int i = 0; i < roomCount; i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                    RoomDetailsModel roomDetailsModel = new RoomDetailsModel();
                    roomDetailsModel.setxCoordinate(jo_inside.getDouble("x_coordinates"));
                    roomDetailsModel.setyCoordinates(jo_inside.getDouble("y_coordinates"));
                    roomDetailsModel.setRoomWidth(jo_inside.getInt("width"));
                    roomDetailsModel.setRoomHeight(jo_inside.getInt("height"));
                    roomDimensionMap.put(jo_inside.getInt("room_id"), roomDetailsModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomDimensionMap;
    }

    /**
     * Reads MeetingRoomDetails.json from the app's private files directory, not from the APK
     * assets. Returns null on any I/O error.
     */
    private static String loadRoomDetailsJSONFromAsset(Context context) {
        String json = null;
        try {
            FileInputStream fis = context.openFileInput("MeetingRoomDetails.json");
            // Sizes the buffer from available() and fills it with a single read call.
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * This method provides the today's date
     */
    public static String getTodayDate() {
        // Today's local date as eight digits, year then month then day, with no separators.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Cuts seconds from a 24-hour time, e.g. "14:05:30" gives "14:05". If parsing fails it formats
     * the current time instead.
     */
    public static String getBustTimeFormat(String inputTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        try {
            date = inputFormat.parse(inputTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }

    /**
     * Converts "HH:mm:ss" to 12-hour "hh:mm a", e.g. "14:05:30" gives "02:05 PM". Only hour and
     * minute are copied onto today's calendar, and a parse failure yields the current local time.
     */
    public static String getBustTime12HrFormat(String inputTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        Date date1;
        Calendar calendar = Calendar.getInstance();
        try {
            date1 = inputFormat.parse(inputTime);
            calendar.set(Calendar.HOUR_OF_DAY, date1.getHours());
            calendar.set(Calendar.MINUTE, date1.getMinutes());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(calendar.getTime());
    }

    /**
     * Each line of the asset becomes one entry, blank lines included. An I/O error returns the
     * lines read before it.
     */
    public static List<String> loadProfanityFile(Context context) {
        List<String> profinityWord = new ArrayList<>();
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("IODProfanityWords.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                profinityWord.add(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return profinityWord;
    }

    //reads desk coordinates from the bundled desktempcord.json asset
    public static ArrayList<DMDesk> getTempDeskDetails(Context context) {
        ArrayList<DMDesk> dmDesks = new ArrayList<>();
        String json = null;
        try {
            InputStream is = context.getAssets().open("desktempcord.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        JSONObject json1;
        DMDesk dmdesk;
        try {
            json1 = new JSONObject(json);
            JSONArray m_jArry = json1.getJSONArray("desks");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                dmdesk = new DMDesk();
                dmdesk.setHeight(Double.parseDouble(jo_inside.getString("height")));
                dmdesk.setWidth(Double.parseDouble(jo_inside.getString("width")));
                dmdesk.setXCoordinates(Double.parseDouble(jo_inside.getString("x_coordinates")));
                dmdesk.setYCoordinates(Double.parseDouble(jo_inside.getString("y_coordinates")));
                dmDesks.add(dmdesk);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dmDesks;
    }

    /**
     * Local clock time without zero padding, e.g. 9:05:00 gives "9:5:0"; it is used only for log
     * output.
     */
    public static String getNotificationTime(long timeInMillis) {
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(timeInMillis);
        return cl.get(Calendar.HOUR_OF_DAY) + ":" + cl.get(Calendar.MINUTE) + ":" + cl.get(Calendar.SECOND);
    }

    /**
     * Formats minutes as hours and minutes. 240 gives "4 : 00" because a zero minute part gets an
     * extra "0", and 90 gives "1 : 30".
     */
    public static String getDisplayTime(int timeInMinute) {
        String displayTime;
        int hrs = timeInMinute / 60;
        int mins = timeInMinute % 60;

        if (mins == 0) {
            displayTime = hrs + " : " + mins + "0";
        } else {
            displayTime = hrs + " : " + mins;
        }
        return displayTime;
    }
}

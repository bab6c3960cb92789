/*
 * Application subclass that runs on each process start. It records itself as the global instance,
 * fetches meeting room and desk coordinates when a network connection exists, clears the stored
 * journey fields and starts Crashlytics. It also offers static read and write helpers over one
 * private preferences file used across the app; every write uses commit, which saves synchronously
 * on the calling thread.
 */
package com.talmelia.myarena.utils.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.talmelia.myarena.webservices.Desks.DeskDataManager;
import com.talmelia.myarena.webservices.meetingroomdetails.MeetingRoomdetails;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MyArenaApp extends Application {

    /**
     * Null until onCreate runs; getInstance returns this field as it is.
     */
    private static MyArenaApp singleton;
    /**
     * Set true on each process start; nothing in this class resets it.
     */
    public static boolean isNewAppLoaded = false;

    public static MyArenaApp getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;

        // Runs before initiliseData, so the network fetches start before Crashlytics is set up.
        loadFloorCoordinates();

        initiliseData();
    }

    private void initiliseData() {
        isNewAppLoaded = true;

        // Writing null for a string key removes the key. Afterwards isKeyAvailable reports false
        // for these three keys and the string getter returns null.
        setSharedPreferenceStringValue(this,Constants.DESTINATIONFROM,null);
        setSharedPreferenceStringValue(this,Constants.DESTINATIONTO,null);
        setSharedPreferenceStringValue(this,Constants.DEPARTTIME,null);
        // Zero matches the default of getSharedPreferenceIntValue, so reading these ids gives 0
        // whether or not a value was stored.
        setSharedPreferenceIntValue(this,Constants.DESTINATIONFROMID,0);
        setSharedPreferenceIntValue(this,Constants.DESTINATIONTOID,0);
        setSharedPreferenceBooleanValue(this, Constants.MEETINNGTOBOOKED,true);

        Fabric.with(this, new Crashlytics());
    }

    // Methods for accessing shared preferences
    public static final String MYARENA_SHARED_PREF = "com.myarenaapp";



    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(MYARENA_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public static boolean getSharedPreferenceBooleanValue(final Context context,
                                                          final String key, final boolean defaultValue) {
        final SharedPreferences settings = getSharedPreferences(context);
        return settings.getBoolean(key, defaultValue);
    }

    public static void setSharedPreferenceBooleanValue(final Context context,
                                                       final String key, final boolean newValue) {
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, newValue);
        editor.commit();
    }

    public static String getSharedPreferenceStringValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        return settings.getString(key, null);
    }

    public static void setSharedPreferenceStringValue(final Context context,
                                                      final String key, final String newValue) {
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, newValue);
        editor.commit();
    }


    /**
     * Missing keys read as 0, so a stored 0 and no value look the same.
     */
    public static int getSharedPreferenceIntValue(final Context context, final String key) {
        final SharedPreferences settings = getSharedPreferences(context);
        return settings.getInt(key, 0);
    }

    public static void setSharedPreferenceIntValue(final Context context,
                                                   final String key, final int newValue) {
        final SharedPreferences settings = getSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, newValue);
        editor.commit();
    }

    /**
     * Load the MeetingRoomDetails for all floors and Desk coordinates
     */
    private void loadFloorCoordinates() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnectionAvailable(this);

        // Without a connection neither load is attempted, and nothing in this class retries it.
        if (isNetworkAvailable){
            MeetingRoomdetails.getInstance(this)
                    .getMeetingRoomsDetails(WebServiceConstants.MEETINGROOMDETAILS);

            DeskDataManager.getInstance().getDeskCoordinates(this);
        }
    }

    /**
     * Reports only whether the key exists, whatever its stored value or type.
     */
    public static boolean isKeyAvailable(Context context, String KEY) {

        return getSharedPreferences(context).contains(KEY);
    }


}

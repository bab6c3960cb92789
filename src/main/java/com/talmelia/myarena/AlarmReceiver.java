package com.talmelia.myarena;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.RoomModel;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.MyArenaApp;

/**
 * Alarm Receiver class which receives the intent when the alarm for a meeting room check-in fires
 *
 * @see {@link AlarmReceiver#onReceive(Context, Intent)}
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * This function is called when the intent is received.
     * If the application is in foreground a broadcast is sent.
     * If the App is in background and there is a check-in for a known room then the corresponding notification is sent
     * @param context
     * @param intent {@link Intent} received
     */
    @Override
    public void onReceive(Context context, Intent intent) {


        // The flag defaults to false, so when it has never been stored the app is treated as in
        // background and the notification path is taken.
        boolean forground = MyArenaApp.getSharedPreferenceBooleanValue(context, Constants.FORGROUND, false);
        if (forground) {
            // In foreground only an in-app broadcast goes out; no notification is shown and the
            // database is not read.
            Intent i = new Intent(Constants.INTENTID);
            context.sendBroadcast(i);
        } else {
            CheckInModel checkIns = DBHelper.getInstance(context).getMeetingRoomCheckIns();
            if (checkIns != null) {
                RoomModel mRoomModel = DBHelper.getInstance(context).getRoom(checkIns.getRoom_id());
                // A notification needs both a stored check-in and its room; if either lookup
                // returns null nothing is shown.
                if (mRoomModel != null)
                    CommonUtils.sendNotification(context.getResources().getString(R.string.app_name), mRoomModel.getRoom_name().toUpperCase() + " " + context.getResources().getString(R.string.PushExtendMessageRoom), context);
            }
        }
    }
}

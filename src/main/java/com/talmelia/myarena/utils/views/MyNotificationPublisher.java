/*
 * Posts a notification carried in the received intent, or relays a reminder broadcast instead,
 * depending on a stored boolean preference. The flag under Constants.FORGROUND is read with
 * default false. When the flag is false, the Notification and its int id (default 0) are taken
 * from the extras and posted. When it is true, nothing is posted; a new broadcast with action
 * CHECK_IN_EXTEND_REMINDER is sent.
 */
package com.talmelia.myarena.utils.views;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.MyArenaApp;

public class MyNotificationPublisher extends BroadcastReceiver {

    /**
     * Extra keys under which the sending intent must store the notification id and the
     * Notification itself.
     */
    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TRIGGER", "Broadcast Received");
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        boolean foreground = MyArenaApp.getSharedPreferenceBooleanValue(context, Constants.FORGROUND, false);
        Log.d("TRIGGER", "Broadcast Received boolean-->"+foreground);
        if(!foreground) {
            Notification notification = intent.getParcelableExtra(NOTIFICATION);
            int id = intent.getIntExtra(NOTIFICATION_ID, 0);
            notificationManager.notify(id, notification);
        }
        else
        {
            Intent extendIntentRoom = new Intent();
            extendIntentRoom.setAction(Constants.CHECK_IN_EXTEND_REMINDER);
            // Only the presence of the DESK_EXTEND extra on the incoming intent is forwarded, not
            // its value.
            extendIntentRoom.putExtra(Constants.DESK_EXTEND, intent.hasExtra(Constants.DESK_EXTEND));
            context.sendBroadcast(extendIntentRoom);
        }
    }
}

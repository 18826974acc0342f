package com.lanlevel.hammerhead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// The Alarm Receiver class receives the notification forwarded from Android's AlarmManager class.
// The actual Push notification itself is constructed by the Push Notification Service class.

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context _ctx, Intent _intent)
    {
        Log.i("AlarmReceiver", "onReceive notification received! Message: "+_intent.getStringExtra("message"));

        // call PushNotificationService
        PushNotificationService.getInstance().sendAlarmNotification(_intent.getStringExtra("message"), _intent.getStringExtra("sound"), _intent.getStringExtra("tag"), _ctx.getApplicationContext());
    }
}

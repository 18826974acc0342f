package com.lanlevel.hammerhead;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanlevel.bvb.R;
import com.lanlevel.bvb.RamActivity;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class PushNotificationService extends Service
{
    private static final String TAG = "PushNotificationService";//Debugging Tag.
    public static final String PN_LAUNCH_TAG = "pn_launch_tag";//Extra key for the notification tag passed to the launched activity.
    private static PushNotificationService m_instance = null; //Reference to PNService instance
    private Context context = RamActivity.getContext(); //Reference to what context to send notification with.

    //getInstance() allows for quick access to the PushNotificationService to provide notifications.
    public static PushNotificationService getInstance(){
        if(m_instance == null)
        {
            m_instance = new PushNotificationService();
        }
        return m_instance;
    }

    @Override
    public IBinder onBind(Intent _intent)
    {
        return null;
    }

    //Use this for notifications delivered via Google Cloud Messaging
    public void sendNetNotification(String _message, String _sound, String _tag, Context _context)
    {
        context = _context;

        sendNotification(_message, _tag, _sound);
    }

    //Use this for device triggered notifications
    public void sendAlarmNotification(String _message, String _sound, String _tag, Context _context)
    {
        context = _context;

        sendNotification(_message, _tag, _sound);
    }

    //Generic send notification method
    public void sendNotification(String _message, String _tag, String _sound)
    {
        if(AppCache.ContainsKey(context.getApplicationContext(), _tag))
        {
            sendNotification(_message, _sound, AppCache.Get(this.context.getApplicationContext(), _tag), _tag);
        }
        else
        {
            int requestNum = AppCache.GetRequestNum(context.getApplicationContext());
            AppCache.Put(this.context.getApplicationContext(), _tag, requestNum);

            sendNotification(_message, _sound, requestNum, _tag);
        }
    }

    //Shows the notification, unless the game is in the foreground.
    public void sendNotification(String _message, String _sound, int _id, String _tag)
    {
        Log.i(TAG, "sendNotification low with id : id = " + _id);

        //Early exit if game is in foreground
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        if (pids != null) {
            String packageName = this.context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo info : pids) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (info.processName.equals(packageName)) {
                        Log.i(TAG, packageName);
                        cancelNotification(_id);
                        return;
                    }
                }
            }
        }
        
        if (_id == -1)
        {
            _id = AppCache.GetRequestNum(context.getApplicationContext());

            Log.i(TAG, "Invalid ID passed to sendNotification, using new id: " + _id);
        }

        //Methods we need from Intent.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.lanlevel.bvb");
        launchIntent.putExtra(PN_LAUNCH_TAG, _tag);

        //Create the delayed notification screen action.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, _id, launchIntent, PendingIntent.FLAG_ONE_SHOT);

        //Use custom notification sound
        Uri customSoundUri = Uri.parse("android.resource://com.lanlevel.bvb/" + R.raw.notification);

        //Build the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("BvB")
                .setContentText(_message).setAutoCancel(true)
                .setSound(customSoundUri)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{100, 300, 100, 300, 100, 300});

        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Build and auto cancel when tapped
        Notification notif = notificationBuilder.build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        //Display
        notificationManager.notify(_id, notif);
        Log.i(TAG, "Notification sent with ID: " + _id);
    }

    public void sendDelayedNotification(int _delay, String _message, String _tag, String _sound)
    {
        Log.i(TAG, "Sending delayed notification with delay: " + _delay+ "\n"+"And tag: " + _tag );

        // set the calendar for the current time plus the delay duration (in milliseconds)
        Calendar delayedTime = Calendar.getInstance();
        delayedTime.add(Calendar.MILLISECOND, _delay);

        // pass the message into the Alarm Receiver
        Intent alarmIntent = new Intent(this.context.getApplicationContext(), AlarmReceiver.class);

        // This is the unique ID that identifies the notification.
        int requestNum;

        if(AppCache.ContainsKey(context.getApplicationContext(), _tag))
        {
            requestNum = AppCache.Get(context.getApplicationContext(), _tag);
        }
        else
        {
            requestNum = AppCache.GetRequestNum(context.getApplicationContext());
            AppCache.Put(context.getApplicationContext(), _tag, requestNum);
        }

        // stuff the message and tag into the intent.
        alarmIntent.putExtra("message", _message);
        alarmIntent.putExtra("tag", _tag);
        alarmIntent.putExtra("sound", _sound);

        PendingIntent alarmSender = PendingIntent.getBroadcast(this.context, requestNum, alarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // set the alarm
        AlarmManager alarmManager = (AlarmManager)this.context.getSystemService(ALARM_SERVICE);
        //AlarmManager.RTC_WAKEUP -> We want to wake the device, so we can alert the user.
        alarmManager.set(AlarmManager.RTC_WAKEUP, delayedTime.getTimeInMillis(), alarmSender);

        Log.i(TAG, "Finished sending the delayed notification.\nrequestNum: " + requestNum);
    }

    static public native void nativeSendTokenToServer( String _token );

    static public native void nativeOnPushNotificationLaunched(String _tag);

    // This method is called from native code.
    public static long sendNotificationJNI(String _tag, String _msg, String _sound, double _delay)
    {
        //TEST LOGGING
        Log.i(TAG, "sendNotificationJNI received\nTag: " + _tag + "\nBody: " + _msg + "\nSound: " + _sound + "\nDelay: " + _delay +"ms");

        // If we get below 1000ms, this needs to be a 0 delay push notification
        if(_delay < 1000)
        {
            PushNotificationService.getInstance().sendNotification(_msg, _tag, _sound);
        }
        else
        {
            //Round the number and cast it to Int.
            int delay = (int) Math.round(_delay);

            PushNotificationService.getInstance().sendDelayedNotification(delay, _msg, _tag, _sound);
        }

        return 1;
    }

    // This method is called from native code.
    public static long cancelNotif(String _tag)//Cancels a notification with the matching tag.
    {
        //TEST LOGGING
        Log.i(TAG, "cancelNotif received with Tag: " + _tag);

        // Check if this is actually a notification string
        if(AppCache.ContainsKey(PushNotificationService.getInstance().context.getApplicationContext(), _tag))
        {
            PushNotificationService.getInstance().cancelNotification(_tag);
        }
        else
        {
            //TEST LOGGING
            Log.i(TAG, "Unrecognized notification Tag: "+_tag+"\nCould not cancel the notification.");
        }

        return 1;
    }

    public void cancelNotification(String _tag)
    {
        int _id = AppCache.Get(context.getApplicationContext(), _tag);

        cancelNotification(_id);

        AppCache.Remove(context.getApplicationContext(), _tag);
    }

    public void cancelNotification(int _id)//Cancels a specific notification by an id.
    {
        //TEST LOGGING
        Log.i(TAG, "Begin cancelNotification");

        // this removes the notification from the status bar
        NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(_id);

        // Delete the notification trigger to the local device.
        // this removes the alarmSender registration.
        AlarmManager alarmManager = (AlarmManager)this.context.getSystemService(ALARM_SERVICE);

        Intent alarmIntent = new Intent(this.context.getApplicationContext(), AlarmReceiver.class);
        PendingIntent alarmSender = PendingIntent.getBroadcast(this.context, _id, alarmIntent, PendingIntent.FLAG_ONE_SHOT);

        alarmManager.cancel(alarmSender);
        //TEST LOGGING
        Log.i(TAG, "Completed cancelNotification\nid: " + _id);
    }
}

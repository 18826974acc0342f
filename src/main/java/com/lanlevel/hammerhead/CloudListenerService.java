package com.lanlevel.hammerhead;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

public class CloudListenerService extends GcmListenerService
{
    private static final String TAG = "CloudListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        super.onMessageReceived(from, data);

        String title = data.getString("title");
        String message = data.getString("message");
        String tag = data.getString("tag");//unique identifier for the notification
        String sound = data.getString("sound");

        // always output these to the logs...
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Title: " + title);
        Log.d(TAG, "Message: " + message);
        Log.d(TAG, "Tag: " + tag);
        Log.d(TAG, "Sound: " + sound);

        // now give the message to the PushNotificationService to handle.
        PushNotificationService.getInstance().sendNetNotification(message, sound, tag, this.getApplicationContext());
    }
}

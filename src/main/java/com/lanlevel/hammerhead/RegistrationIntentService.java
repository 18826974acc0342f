/*
 * Fetches a push token on the IntentService worker thread and passes it to the native side.
 */
package com.lanlevel.hammerhead;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.lanlevel.bvb.R;

import java.io.IOException;

// Gets the push token for the app's sender id and hands it to the game's native side.
public class RegistrationIntentService extends IntentService
{
    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService()
    {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent _intent)
    {
        try
        {
            // getToken can block, which is why it runs here in onHandleIntent rather than on the
            // main thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "Push token: " + token);
            PushNotificationService.nativeSendTokenToServer(token);
        }
        catch (IOException e)
        {
            // On failure the error is only logged: nothing is sent to the native side and nothing
            // here retries.
            Log.e(TAG, "Failed to get the push token", e);
        }
    }
}

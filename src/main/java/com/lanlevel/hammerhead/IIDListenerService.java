package com.lanlevel.hammerhead;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class IIDListenerService extends InstanceIDListenerService
{
    private static final String TAG = "IIDListenerService";

    /**
     * Called if InstanceID token is updated; restarts the registration service.
     */
    @Override
    public void onTokenRefresh()
    {
        // Fetch updated Instance ID token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}

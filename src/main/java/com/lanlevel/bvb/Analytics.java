/*
 * Turns JSON event strings into Peltabex custom events and, when a Peltabex session starts, tags
 * the user with the device's Android ID. The static request path and the instance session callback
 * share the context and activity held in static fields.
 */
package com.lanlevel.bvb;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.event.PeltabexCustomEvent;
import com.peltabex.android.analytics.provider.PeltabexUserAttributes;
import com.peltabex.android.analytics.session.PeltabexSessionCallbacks;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state: setPeltabex and init must run before any request or session start, or mPeltabex and
 * mActivity are still null when used.
 */
public class Analytics implements PeltabexSessionCallbacks {

    /**
     * Only JSON carrying this key is recorded; its value becomes the event name.
     */
    private static final String EVENT_STRING = "event";

    private static PeltabexContext mPeltabex = null;
    private static Activity mActivity = null;

    public static void setPeltabex( PeltabexContext peltabex )
    {
        mPeltabex = peltabex;
    }

    public static void init(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * Malformed JSON is only printed, and input without an event key is dropped. For example,
     * {"event":"level_up","world":"2"} records event level_up with attributes event and world.
     */
    public static void sendPeltabexRequest(String jsonStr ) {
        try
        {
            JSONObject json = new JSONObject(jsonStr);

            if( json.has(EVENT_STRING)) {

                String eventName = json.getString(EVENT_STRING);

                PeltabexCustomEvent.Builder req = PeltabexCustomEvent.createBuilder(eventName);

                // Every key, the event key included, is copied as an attribute.
                Iterator<String> it = json.keys();
                while( it.hasNext() )
                {
                    String key = it.next();
                    String val = json.getString(key);
                    req.put(key, val);
                }

                req.record(mPeltabex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart( PeltabexContext peltabex )
    {
        // Skipped when init has not run, because the ID is read through the activity's content
        // resolver.
        if( mActivity != null )
        {
            String androidId = Settings.Secure.getString(mActivity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("Analytics", "androidId = " + androidId);

            PeltabexUserAttributes.put(peltabex, "account_name", androidId);
        }
    }
}

/*
 * Launcher activity that, on each creation, sets up the analytics context and the app's helper
 * classes and starts push registration. It then passes to the native side any push tag or referral
 * link that the launching intent carries. Activity results go to FacebookSocial after the
 * superclass has seen them.
 */
package com.lanlevel.bvb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.lanlevel.hammerhead.PushNotificationService;
import com.lanlevel.hammerhead.RegistrationIntentService;
import com.lanlevel.hammerhead.StoreActivity;
import com.lanlevel.hammerhead.Web;
import com.peltabex.android.PeltabexContext;

/**
 * The launcher: joins the analytics, Helpshift, web, Facebook and push parts to the game's activity.
 */
public class RamActivity extends StoreActivity
{
    /**
     * Holds the most recently created instance, set in onCreate; getContext returns null until the
     * first onCreate.
     */
    private static RamActivity mContext;
    private static PeltabexContext mPeltabex;

    public static Context getContext()
    {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so that getContext already returns this activity while the
        // superclass's onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        Log.i("RamActivity", "onCreate");

        // one analytics context per application, that is per process: each holds the session and delivery state
        if (mPeltabex == null || mPeltabex.getBaseContext() != getApplicationContext())
        {
            mPeltabex = PeltabexContext.create(getApplicationContext());
        }
        Analytics.setPeltabex(mPeltabex);
        Analytics.init(this);
        HelpShiftHelper.init(this);
        new Web(this);
        FacebookSocial.getInstance(this).onCreate(savedInstanceState);
        startService(new Intent(this, RegistrationIntentService.class));
        Log.i("RamActivity", "Analytics, Helpshift, web, Facebook and push registration set up");

        Intent intent = getIntent();
        // The tag is present only when a push notification launched the activity, and it goes to
        // the native side unchanged.
        String tag = intent.getStringExtra(PushNotificationService.PN_LAUNCH_TAG);
        if (tag != null)
        {
            PushNotificationService.nativeOnPushNotificationLaunched(tag);
        }
        Uri link = intent.getData();
        // Only links whose host matches the referral host count. The id is kept in a static field
        // as well as sent on, and it is null when the query key is absent.
        if (link != null && FacebookSocial.APPLINK_REFERAL_QUERY_HOST.equals(link.getHost()))
        {
            FacebookSocial.referralId = link.getQueryParameter(FacebookSocial.APPLINK_REFERAL_QUERY_KEY);
            FacebookSocial.nativeOnAppLinkReferal(FacebookSocial.referralId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookSocial.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Forwards activity start and stop callbacks from the Application to the session manager, which
 * decides when sessions open; the other five lifecycle callbacks do nothing.
 */
package com.peltabex.android.analytics.internal.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * Hands the application's activity starts and stops to the session manager.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final SessionManager mSessionManager;

    @Inject
    public ActivityLifecycleTracker(SessionManager sessionManager) {
        mSessionManager = sessionManager;
    }

    /**
     * No activity is passed on: the session manager only learns that some activity started, and
     * onActivityStopped likewise.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        mSessionManager.onActivityStarted();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mSessionManager.onActivityStopped();
    }

    /**
     * This and the callbacks below are required by the interface and left empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

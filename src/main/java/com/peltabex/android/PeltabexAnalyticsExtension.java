package com.peltabex.android;

import android.app.Application;

import com.peltabex.android.analytics.internal.configuration.ConfigurationManager;
import com.peltabex.android.analytics.internal.dispatcher.Dispatcher;

import javax.inject.Inject;

/**
 * Launches what the analytics graph holds: the session's lifecycle callbacks, the configuration
 * manager and the dispatcher.
 */
public class PeltabexAnalyticsExtension {

    @Inject PeltabexContext mPeltabex;
    @Inject Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    @Inject ConfigurationManager mConfigurationManager;
    @Inject Dispatcher mDispatcher;

    void launch() {
        ((Application) mPeltabex.getApplicationContext()).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        mConfigurationManager.start();
        mDispatcher.start();
    }
}

/*
 * Implements the record interface: each event is stamped at recording time, handed to the data
 * store and logged at debug level. One instance is shared per graph.
 */
package com.peltabex.android.analytics.internal;

import com.peltabex.android.analytics.PeltabexAnalyticsApi;
import com.peltabex.android.analytics.event.PeltabexCustomEvent;
import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.analytics.internal.session.SessionManager;
import com.peltabex.android.analytics.provider.PeltabexUserAttributes;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stamps each recorded event with the time, the current session and the user attributes, and stores
 * it for delivery.
 */
@Singleton
public class Analytics implements PeltabexAnalyticsApi {

    private static final String TAG = "PeltabexAnalytics";

    private final PeltabexDataStore mDataStore;
    private final Clock mClock;
    private final SessionManager mSessionManager;
    private final PeltabexUserAttributes mUserAttributes;
    private final PeltabexLogger mLogger;

    @Inject
    Analytics(PeltabexDataStore dataStore, Clock clock, SessionManager sessionManager, PeltabexUserAttributes userAttributes,
              PeltabexLogger logger) {
        mDataStore = dataStore;
        mClock = clock;
        mSessionManager = sessionManager;
        mUserAttributes = userAttributes;
        mLogger = logger;
    }

    @Override
    public void record(PeltabexCustomEvent event) {
        // Stamping comes before storing, so the stored event carries the injected clock's time,
        // the session current at recording and the map returned by copy().
        event.stamp(mClock.currentTimeMillis(), mSessionManager.getSessionId(), mUserAttributes.copy());
        mDataStore.store(event);
        // The log names only the event's type and name, not its attributes.
        mLogger.d(TAG, "Recorded " + event.getType() + " " + event.getName());
    }
}

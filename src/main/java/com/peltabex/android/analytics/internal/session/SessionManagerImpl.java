/*
 * Counts started activities and opens a session with a random UUID id when that count leaves zero,
 * either for the first time or after the app has stayed in the background for at least the
 * configured gap. onActivityStopped records when the count falls back to zero, and
 * onActivityStarted compares the clock against that time. Both methods, like getSessionId, are
 * synchronized on the instance, so the counter, the timestamp and the id change together. On each
 * new session the callbacks class named in the manifest meta-data is created afresh and handed the
 * context.
 */
package com.peltabex.android.analytics.internal.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.internal.configuration.Configuration;
import com.peltabex.android.analytics.session.PeltabexSessionCallbacks;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import java.util.UUID;

/**
 * Opens a new session on the first activity start, or on a start after the configured gap in the
 * background, and then calls the session callbacks named in the manifest.
 */
public class SessionManagerImpl implements SessionManager {

    public static final String SESSION_CALLBACKS_KEY = "com.peltabex.session.callbacks";

    private static final String TAG = "PeltabexSession";

    private final Context mAppContext;
    private final PeltabexContext mPeltabex;
    private final PeltabexDataStore mDataStore;
    private final PeltabexLogger mLogger;
    private final ConfigParser mConfigParser;
    private final Clock mClock;
    /**
     * Started minus stopped activities; a session can begin only on the start that moves this from
     * zero to one.
     */
    private int mStartedActivities;
    /**
     * Clock time at which the count last fell to zero; it is read only once a session id exists.
     */
    private long mBackgroundSince;
    private String mSessionId;

    public SessionManagerImpl(Context appContext, PeltabexContext peltabex, PeltabexDataStore dataStore, PeltabexLogger logger,
                              ConfigParser configParser, Clock clock) {
        mAppContext = appContext;
        mPeltabex = peltabex;
        mDataStore = dataStore;
        mLogger = logger;
        mConfigParser = configParser;
        mClock = clock;
    }

    @Override
    public synchronized String getSessionId() {
        return mSessionId;
    }

    @Override
    public synchronized void onActivityStarted() {
        // The increment runs even when the rest of the test is skipped, and && short-circuits, so
        // the gap is read from the configuration only on a zero-to-one start with a session
        // already open. Example with a 30000 ms gap and background since 1000: a start at 25000
        // gives 24000 and keeps the id, while a start at 31000 gives 30000 and opens a new
        // session.
        if (mStartedActivities++ == 0 && (mSessionId == null
                || mClock.currentTimeMillis() - mBackgroundSince >= mConfigParser.parseGapMillis(Configuration.find(mDataStore, ConfigParser.SCOPE)))) {
            mSessionId = UUID.randomUUID().toString();
            mLogger.d(TAG, "Session started: " + mSessionId);
            PeltabexSessionCallbacks callbacks = createCallbacks();
            if (callbacks != null) {
                callbacks.onStart(mPeltabex);
            }
        }
    }

    @Override
    public synchronized void onActivityStopped() {
        if (--mStartedActivities == 0) {
            mBackgroundSince = mClock.currentTimeMillis();
        }
    }

    private PeltabexSessionCallbacks createCallbacks() {
        try {
            // The meta-data is read on every new session. An unknown package or class, a missing
            // no-arg constructor, or a class that does not implement the interface all land in the
            // catch below, which logs and returns null, so the session still opens without
            // callbacks.
            Bundle metaData = mAppContext.getPackageManager().getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String className = metaData == null ? null : metaData.getString(SESSION_CALLBACKS_KEY);
            if (className == null) {
                mLogger.w(TAG, "No session callbacks: " + SESSION_CALLBACKS_KEY + " is not in the manifest");
                return null;
            }
            return (PeltabexSessionCallbacks) Class.forName(className).newInstance();
        } catch (Exception e) {
            mLogger.e(TAG, "Cannot create the session callbacks", e);
            return null;
        }
    }
}

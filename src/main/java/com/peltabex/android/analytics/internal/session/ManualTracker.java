package com.peltabex.android.analytics.internal.session;

import com.peltabex.android.analytics.PeltabexLifeCycleTracker;

import javax.inject.Inject;

/**
 * A life cycle tracker driven by the application's own calls.
 */
public class ManualTracker implements PeltabexLifeCycleTracker {

    private final SessionManager mSessionManager;

    @Inject
    public ManualTracker(SessionManager sessionManager) {
        mSessionManager = sessionManager;
    }
}

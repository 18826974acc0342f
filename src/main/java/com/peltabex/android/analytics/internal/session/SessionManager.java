package com.peltabex.android.analytics.internal.session;

/**
 * Opens sessions as the application's activities start and stop.
 */
public interface SessionManager {
    /**
     * The current session's id, or null before the first session.
     */
    String getSessionId();

    void onActivityStarted();

    void onActivityStopped();
}

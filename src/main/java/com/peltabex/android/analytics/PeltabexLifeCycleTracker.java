package com.peltabex.android.analytics;

/**
 * Tracks the application's life cycle.
 */
public interface PeltabexLifeCycleTracker {
}

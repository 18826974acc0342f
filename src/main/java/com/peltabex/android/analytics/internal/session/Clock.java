package com.peltabex.android.analytics.internal.session;

/**
 * The time, for sessions and events.
 */
public interface Clock {
    long currentTimeSeconds();

    long currentTimeMillis();
}

/*
 * Events reach storage through this interface; Analytics is its implementation.
 */
package com.peltabex.android.analytics;

import com.peltabex.android.analytics.event.PeltabexCustomEvent;

/**
 * Records events for delivery.
 */
public interface PeltabexAnalyticsApi {
    void record(PeltabexCustomEvent event);
}

package com.peltabex.android.analytics;

/**
 * Helps with Google Play's data.
 */
public interface PeltabexGooglePlayHelper {
}

package com.peltabex.android.analytics.internal.session;

import com.fasterxml.jackson.databind.JsonNode;

import javax.inject.Inject;

/**
 * Reads the session configuration.
 */
public class ConfigParser {

    public static final String SCOPE = "session";

    private static final long DEFAULT_GAP_SECONDS = 30;

    @Inject
    public ConfigParser() {
    }

    /**
     * How long the application must stay in the background before a start opens a new session, in ms.
     */
    public long parseGapMillis(JsonNode config) {
        return config.path("gapSeconds").asLong(DEFAULT_GAP_SECONDS) * 1000;
    }
}

package com.peltabex.android.analytics.internal.configuration;

import com.fasterxml.jackson.databind.JsonNode;

import javax.inject.Inject;

/**
 * Reads the configuration manager's own configuration.
 */
public class ManagerConfigParser {

    public static final String SCOPE = "manager";

    @Inject
    public ManagerConfigParser() {
    }

    /**
     * How often to ask the server for fresh configurations, in seconds; 0 for never.
     */
    public long parseRefreshSeconds(JsonNode config) {
        return config.path("refreshSeconds").asLong(0);
    }
}

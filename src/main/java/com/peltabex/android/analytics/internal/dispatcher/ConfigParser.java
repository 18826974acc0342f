/*
 * Maps the dispatcher scope's JSON onto Config with Jackson, using default values when the scope
 * is missing. An absent endpoint is filled from the application's manifest meta-data. Each queue's
 * URL is later formed as the endpoint followed by that queue's path.
 */
package com.peltabex.android.analytics.internal.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Reads the dispatcher's configuration: routes from event types to queues, the queues, and the
 * endpoint, which is the manifest's {@code com.peltabex.app.endpoint} unless the configuration names one.
 */
public class ConfigParser {

    public static final String SCOPE = "dispatcher";

    public static final String ENDPOINT_KEY = "com.peltabex.app.endpoint";

    private final Context mContext;
    private final ObjectMapper mMapper;

    @Inject
    public ConfigParser(Context context, ObjectMapper mapper) {
        mContext = context;
        mMapper = mapper;
    }

    public Config parse(JsonNode node) throws JsonProcessingException, PackageManager.NameNotFoundException {
        // A missing scope gives a Config with no routes and no queues, so no event finds a route
        // until a dispatcher configuration arrives.
        Config config = node.isMissingNode() ? new Config() : mMapper.treeToValue(node, Config.class);
        if (config.endpoint == null) {
            // Throws NameNotFoundException if the package is unknown; with no meta-data bundle at
            // all, the endpoint stays null.
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            config.endpoint = metaData == null ? null : metaData.getString(ENDPOINT_KEY);
        }
        return config;
    }

    public static class Config {
        public String endpoint;
        public Map<String, String> routes = new HashMap<String, String>();
        public Map<String, Queue> queues = new HashMap<String, Queue>();
    }

    /**
     * With the defaults, batchSize 1 sends each event on its own, maxAgeSeconds 0 sends a batch on
     * the batching worker's next turn, and a failed batch is tried again after 60 seconds.
     */
    public static class Queue {
        public String path = "";
        public int batchSize = 1;
        public long maxAgeSeconds;
        public long retrySeconds = 60;
    }
}

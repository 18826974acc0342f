/*
 * Turns a configurations reply, read from a stream or given as a JSON tree, into one Configuration
 * per array element, keeping each element's scope text and its config subtree.
 */
package com.peltabex.android.analytics.internal.configuration;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads the configurations of a server reply, {@code {"configurations": [{"scope": ..., "config": {...}}]}}.
 */
public class ConfigurationResponseParser {

    private final ObjectMapper mMapper;

    @Inject
    public ConfigurationResponseParser(ObjectMapper mapper) {
        mMapper = mapper;
    }

    public List<Configuration> parse(InputStream reply) throws IOException {
        return parse(mMapper.readTree(reply));
    }

    public List<Configuration> parse(JsonNode reply) {
        List<Configuration> configurations = new ArrayList<Configuration>();
        // path never returns null. With no configurations field the loop sees a missing node and
        // the list comes back empty. An element without config gets a missing node, which
        // Configuration.find later returns just as it does for an absent scope.
        for (JsonNode configuration : reply.path("configurations")) {
            configurations.add(new Configuration(configuration.path("scope").asText(), configuration.path("config")));
        }
        return configurations;
    }
}

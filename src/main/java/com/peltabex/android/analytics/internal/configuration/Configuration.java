package com.peltabex.android.analytics.internal.configuration;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.peltabex.android.persistence.PeltabexDataStore;
import com.peltabex.android.persistence.Storable;

/**
 * One scope's configuration, as the configuration manager keeps it in the data store.
 */
public class Configuration extends Storable {

    protected String scope;
    protected JsonNode config;

    Configuration() {
    }

    Configuration(String scope, JsonNode config) {
        this.scope = scope;
        this.config = config;
    }

    public String getScope() {
        return scope;
    }

    public JsonNode getConfig() {
        return config;
    }

    /**
     * The stored configuration of the scope, or a missing node.
     */
    public static JsonNode find(PeltabexDataStore dataStore, String scope) {
        for (Configuration configuration : dataStore.fetch(Configuration.class)) {
            if (scope.equals(configuration.scope)) {
                return configuration.config;
            }
        }
        return MissingNode.getInstance();
    }
}

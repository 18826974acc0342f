/*
 * Holds a string map of user attributes that survives restarts. load reads the stored instance, or
 * starts an empty one, and attaches the data store to it. put changes one entry and stores the
 * whole object again under the instance's lock, which copy also takes.
 */
package com.peltabex.android.analytics.provider;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.persistence.PeltabexDataStore;
import com.peltabex.android.persistence.Storable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's attributes, kept in the data store and carried by every event recorded after they are set.
 */
public final class PeltabexUserAttributes extends Storable {

    protected Map<String, String> attributes = new HashMap<String, String>();
    private PeltabexDataStore mDataStore;

    /**
     * Expects the instance held by the context to come from load, because only load sets
     * mDataStore. The first store gives the object an id, and later stores overwrite that same
     * entry.
     */
    public static void put(PeltabexContext peltabex, String key, String value) {
        PeltabexUserAttributes userAttributes = peltabex.get(PeltabexUserAttributes.class);
        synchronized (userAttributes) {
            userAttributes.attributes.put(key, value);
            userAttributes.mDataStore.store(userAttributes);
        }
    }

    /**
     * The attributes kept in the data store.
     */
    public static PeltabexUserAttributes load(PeltabexDataStore dataStore) {
        List<PeltabexUserAttributes> stored = dataStore.fetch(PeltabexUserAttributes.class);
        // Only the first fetched entry is used; put keeps one id per instance, so repeated puts
        // add no entries.
        PeltabexUserAttributes userAttributes = stored.isEmpty() ? new PeltabexUserAttributes() : stored.get(0);
        userAttributes.mDataStore = dataStore;
        return userAttributes;
    }

    public synchronized Map<String, String> copy() {
        return new HashMap<String, String>(attributes);
    }
}

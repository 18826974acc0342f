/*
 * Event built through Builder, which collects string attributes and records the event through the
 * API bound in a context's graph. stamp then fills in the time, session and user before storage.
 */
package com.peltabex.android.analytics.event;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.PeltabexAnalyticsApi;
import com.peltabex.android.persistence.Storable;

import java.util.HashMap;
import java.util.Map;

/**
 * An event for delivery: its type routes it, its name and attributes are the app's.
 */
public class PeltabexCustomEvent extends Storable {

    public static final String TYPE = "event";

    protected String type;
    protected String name;
    /**
     * Attribute names are keys, so putting the same key twice keeps only the last value.
     */
    protected Map<String, String> attributes = new HashMap<String, String>();
    protected long time;
    protected String session;
    protected Map<String, String> user;

    PeltabexCustomEvent() {
    }

    public PeltabexCustomEvent(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public static Builder createBuilder(String name) {
        return new Builder(new PeltabexCustomEvent(TYPE, name));
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Stamps the event with its time (ms), session and user attributes.
     */
    public void stamp(long time, String session, Map<String, String> user) {
        // Each call overwrites the previous values, so an event recorded twice carries only its
        // last stamp.
        this.time = time;
        this.session = session;
        this.user = user;
    }

    public static class Builder {
        private final PeltabexCustomEvent mEvent;

        Builder(PeltabexCustomEvent event) {
            mEvent = event;
        }

        public Builder put(String key, String value) {
            mEvent.attributes.put(key, value);
            return this;
        }

        public void record(PeltabexContext peltabex) {
            // The API is looked up in the context's graph on each call. The builder keeps one
            // event, so calling record again passes the same object.
            peltabex.get(PeltabexAnalyticsApi.class).record(mEvent);
        }
    }
}

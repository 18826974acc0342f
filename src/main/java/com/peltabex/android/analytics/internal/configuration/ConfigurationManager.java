/*
 * Keeps one stored configuration per scope, which other components then read from the data store.
 * At start it stores the shipped defaults only for scopes that have nothing stored. Later it
 * replaces scopes with those from server replies that arrive on the event bus. Requests for fresh
 * configurations go out as custom analytics events on a worker, every refreshSeconds of the
 * manager scope. That schedule is rebuilt at start and whenever a reply carries the manager scope;
 * start and apply are synchronized, so the schedule handle is only swapped under the lock.
 */
package com.peltabex.android.analytics.internal.configuration;

import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.otto.Subscribe;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.PeltabexAnalyticsApi;
import com.peltabex.android.analytics.event.PeltabexCustomEvent;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

/**
 * Applies configurations, from the shipped defaults and from the server's replies, by keeping them
 * in the data store, where the dispatcher and the session manager find them; asks the server for
 * fresh ones as often as its own configuration says.
 */
public class ConfigurationManager {

    public static final String DEFAULTS_ASSET = "peltabex/configurations.json";

    public static final String REQUEST_TYPE = "configuration";

    private static final String TAG = "PeltabexConfiguration";

    private final PeltabexContext mPeltabex;
    private final PeltabexDataStore mDataStore;
    private final ConfigurationResponseParser mParser;
    private final ManagerConfigParser mManagerConfigParser;
    private final Scheduler.Worker mWorker;
    private final PeltabexLogger mLogger;
    private Subscription mRequests;

    public ConfigurationManager(PeltabexContext peltabex, PeltabexDataStore dataStore, ConfigurationResponseParser parser,
                                ManagerConfigParser managerConfigParser, Scheduler execution, PeltabexLogger logger) {
        mPeltabex = peltabex;
        mDataStore = dataStore;
        mParser = parser;
        mManagerConfigParser = managerConfigParser;
        mWorker = execution.createWorker();
        mLogger = logger;
    }

    /**
     * Applies the shipped defaults of the scopes that have no configuration yet, and listens for the server's.
     */
    public synchronized void start() {
        try {
            InputStream defaults = mPeltabex.getAssets().open(DEFAULTS_ASSET);
            try {
                for (Configuration configuration : mParser.parse(defaults)) {
                    // A scope already stored, for example from an earlier server reply, keeps its
                    // value, so the defaults only fill gaps and never overwrite a stored
                    // configuration across restarts.
                    if (Configuration.find(mDataStore, configuration.getScope()).isMissingNode()) {
                        mDataStore.store(configuration);
                    }
                }
            } finally {
                defaults.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset, including a JSON parse failure (Jackson's parse
            // errors are IOExceptions), is only logged; the schedule and bus registration below
            // still happen.
            mLogger.e(TAG, "Cannot read the default configurations", e);
        }
        // The schedule is built after the defaults are stored, so a shipped manager scope sets the
        // first refresh period.
        scheduleRequests();
        // Registering last means replies are only received once the defaults are in place; Otto
        // does not deliver posts to this object before it is registered.
        mPeltabex.getBus().register(this);
    }

    /**
     * Otto calls this for each JsonNode posted on the bus; the delivery queues post a server reply
     * there only when it has a configurations field.
     */
    @Subscribe
    public void onServerReply(JsonNode reply) {
        apply(mParser.parse(reply));
    }

    synchronized void apply(List<Configuration> configurations) {
        boolean own = false;
        // Fetched once, before any change: each new configuration removes the entries of its scope
        // that were stored before the call, then is stored itself, and scopes absent from the list
        // are left as they are.
        List<Configuration> stored = mDataStore.fetch(Configuration.class);
        for (Configuration configuration : configurations) {
            for (Configuration old : stored) {
                if (old.getScope().equals(configuration.getScope())) {
                    mDataStore.remove(old);
                }
            }
            mDataStore.store(configuration);
            mLogger.d(TAG, "Applied the " + configuration.getScope() + " configuration " + configuration.getConfig());
            // The request schedule is rebuilt only when the manager scope was among those applied,
            // and at most once per call.
            own |= ManagerConfigParser.SCOPE.equals(configuration.getScope());
        }
        if (own) {
            scheduleRequests();
        }
    }

    private void scheduleRequests() {
        // The previous schedule is cancelled first, so a refresh period that drops to 0, turns
        // negative or goes missing stops the requests altogether.
        if (mRequests != null) {
            mRequests.unsubscribe();
        }
        // A missing scope or field reads as 0. Example: refreshSeconds 3600 gives a first request
        // after an hour and then one every hour.
        long seconds = mManagerConfigParser.parseRefreshSeconds(Configuration.find(mDataStore, ManagerConfigParser.SCOPE));
        if (seconds > 0) {
            mRequests = mWorker.schedulePeriodically(new Action0() {
                @Override
                public void call() {
                    // Asks for configurations by recording a custom event of the request type
                    // through the analytics API; a reply carrying configurations then reaches
                    // onServerReply.
                    mPeltabex.get(PeltabexAnalyticsApi.class).record(new PeltabexCustomEvent(REQUEST_TYPE, "configurations"));
                }
            }, seconds, seconds, TimeUnit.SECONDS);
        }
    }
}

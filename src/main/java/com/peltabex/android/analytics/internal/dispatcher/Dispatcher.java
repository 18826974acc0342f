/*
 * Feeds every stored custom event through the current router, which is built from the stored
 * dispatcher configuration. Events are deleted from the store only when a queue reports their
 * batch delivered. A set of event ids marks what is already queued, so an event seen both by the
 * store observer and by a rebuild is queued once. Each change of the dispatcher configuration
 * builds a new router, stops the old one and queues all stored events again. All router and set
 * access is synchronized on the instance.
 */
package com.peltabex.android.analytics.internal.dispatcher;

import com.fasterxml.jackson.databind.JsonNode;
import com.peltabex.android.analytics.event.PeltabexCustomEvent;
import com.peltabex.android.analytics.internal.AnalyticsContext;
import com.peltabex.android.analytics.internal.configuration.Configuration;
import com.peltabex.android.analytics.internal.dispatcher.routing.RouterBuilder;
import com.peltabex.android.analytics.internal.dispatcher.schema.SchemaSelectorBuilder;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Takes each stored event, puts it in its schema and routes it to its queue; removes delivered
 * events from the store. Events stay stored until delivered, so a restart sends them again.
 */
public class Dispatcher {

    private static final String TAG = "PeltabexDispatcher";

    private final AnalyticsContext mContext;
    private final PeltabexDataStore mDataStore;
    private final ConfigParser mConfigParser;
    private final RouterBuilder mRouterBuilder;
    private final SchemaSelectorBuilder mSchemaSelectorBuilder;
    private final PeltabexLogger mLogger;
    /**
     * Ids of events handed to a queue and not yet delivered; cleared on each reconfiguration,
     * because the stopped queues drop what they held.
     */
    private final Set<String> mWaiting = new HashSet<String>();
    /**
     * Starts at 0 and replays the latest count to each new subscriber.
     */
    private final BehaviorSubject<Integer> mWaitingCount = BehaviorSubject.create(0);
    private RouterBuilder.Router mRouter;

    public Dispatcher(AnalyticsContext context, PeltabexDataStore dataStore, ConfigParser configParser, RouterBuilder routerBuilder,
                      SchemaSelectorBuilder schemaSelectorBuilder, PeltabexLogger logger) {
        mContext = context;
        mDataStore = dataStore;
        mConfigParser = configParser;
        mRouterBuilder = routerBuilder;
        mSchemaSelectorBuilder = schemaSelectorBuilder;
        mLogger = logger;
    }

    public void start() {
        // Both observers are attached before the first configure, so configurations and events
        // stored from here on are seen.
        mDataStore.observe(Configuration.class).subscribe(new Action1<Configuration>() {
            @Override
            public void call(Configuration configuration) {
                if (ConfigParser.SCOPE.equals(configuration.getScope())) {
                    configure(configuration.getConfig());
                }
            }
        });
        mDataStore.observe(PeltabexCustomEvent.class).subscribe(new Action1<PeltabexCustomEvent>() {
            @Override
            public void call(PeltabexCustomEvent event) {
                dispatch(event);
            }
        });
        // Configures from what is stored now; a missing scope still yields a router, only with no
        // routes.
        configure(Configuration.find(mDataStore, ConfigParser.SCOPE));
    }

    /**
     * How many events wait for delivery, now and at each change.
     */
    public Observable<Integer> waiting() {
        return mWaitingCount;
    }

    private synchronized void configure(JsonNode config) {
        RouterBuilder.Router old = mRouter;
        // The new router is built before the old one is touched. A configuration that fails to
        // parse or build is therefore only logged, and the old router stays in place.
        try {
            mRouter = mRouterBuilder.build(mConfigParser.parse(config), new Action1<List<PeltabexCustomEvent>>() {
                @Override
                public void call(List<PeltabexCustomEvent> events) {
                    onDelivered(events);
                }
            });
        } catch (Exception e) {
            mLogger.e(TAG, "Cannot use the dispatcher configuration " + config, e);
            return;
        }
        if (old != null) {
            old.stop();
        }
        // Dropping all ids lets every stored event, including those the old queues held, be routed
        // again through the new queues.
        mWaiting.clear();
        for (PeltabexCustomEvent event : mDataStore.fetch(PeltabexCustomEvent.class)) {
            dispatch(event);
        }
        // Published even when nothing was dispatched, so subscribers see the drop to 0 after a
        // rebuild with no stored events.
        mWaitingCount.onNext(mWaiting.size());
    }

    private synchronized void dispatch(PeltabexCustomEvent event) {
        // Before the first successful configure there is no router; the event stays stored and is
        // picked up by the next configure.
        if (mRouter == null || mWaiting.contains(event.getId())) {
            return;
        }
        // An event whose type has no route is not marked as waiting, so it stays stored and is
        // tried again at the next reconfiguration.
        if (!mRouter.route(event, mSchemaSelectorBuilder.select(event))) {
            mLogger.w(TAG, "No route for events of type " + event.getType());
            return;
        }
        // The dispatcher service is started on the change from no waiting events to one, not for
        // each event.
        if (mWaiting.isEmpty()) {
            mContext.startDispatcherService();
        }
        mWaiting.add(event.getId());
        mWaitingCount.onNext(mWaiting.size());
    }

    /**
     * Runs on a queue's sending worker. Each event leaves the store and the waiting set before the
     * reply's configurations are posted, so a reconfiguration they cause does not route these
     * events again.
     */
    private synchronized void onDelivered(List<PeltabexCustomEvent> events) {
        for (PeltabexCustomEvent event : events) {
            mDataStore.remove(event);
            mWaiting.remove(event.getId());
        }
        mLogger.d(TAG, "Delivered " + events.size() + " events");
        mWaitingCount.onNext(mWaiting.size());
    }
}

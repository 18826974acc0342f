package com.peltabex.android.analytics.internal.dispatcher.routing;

import com.peltabex.android.analytics.event.PeltabexCustomEvent;
import com.peltabex.android.analytics.internal.dispatcher.ConfigParser;
import com.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Scheduler;
import rx.functions.Action1;

/**
 * Builds the router that sends each event, by its type, to its queue.
 */
public class RouterBuilder {

    private final QueueBuilder mQueueBuilder;

    /**
     * @param callbackScheduler not used: delivered batches are told of on the sending thread, see {@link #build}
     */
    public RouterBuilder(Scheduler callbackScheduler, QueueBuilder queueBuilder) {
        mQueueBuilder = queueBuilder;
    }

    /**
     * @param onDelivered told of each delivered batch, on the sending thread, so that its events leave the store
     *                    before the configurations of the server's reply are applied
     */
    public Router build(ConfigParser.Config config, Action1<List<PeltabexCustomEvent>> onDelivered) {
        Map<String, QueueBuilder.Queue> queues = new HashMap<String, QueueBuilder.Queue>();
        for (Map.Entry<String, ConfigParser.Queue> queue : config.queues.entrySet()) {
            queues.put(queue.getKey(), mQueueBuilder.build(config.endpoint, queue.getValue(), onDelivered));
        }
        return new Router(config.routes, queues);
    }

    public static class Router {
        private final Map<String, String> mRoutes;
        private final Map<String, QueueBuilder.Queue> mQueues;

        Router(Map<String, String> routes, Map<String, QueueBuilder.Queue> queues) {
            mRoutes = routes;
            mQueues = queues;
        }

        /**
         * Adds the event, in its schema, to the queue of its type; false when no queue takes the type.
         */
        public boolean route(PeltabexCustomEvent event, Object payload) {
            QueueBuilder.Queue queue = mQueues.get(mRoutes.get(event.getType()));
            if (queue == null) {
                return false;
            }
            queue.add(event, payload);
            return true;
        }

        /**
         * Stops the workers of every queue.
         */
        public void stop() {
            for (QueueBuilder.Queue queue : mQueues.values()) {
                queue.stop();
            }
        }
    }
}

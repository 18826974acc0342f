/*
 * Supplies one RouterBuilder per graph, built from the callback-named Scheduler and a
 * QueueBuilder; overrides = true lets it replace a RouterBuilder bound by another module, and
 * complete = false lets its inputs come from elsewhere.
 */
package com.peltabex.android.analytics.internal.dispatcher.routing;

import com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule;
import com.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;

@Module(complete = false, library = true, overrides = true, includes = {DeliveryModule.class}, injects = {RouterBuilder.class})
public class RoutingModule {
    @Provides
    @Singleton
    public RouterBuilder provideRouterBuilder(@Named("callback") Scheduler callbackScheduler, QueueBuilder queueBuilder) {
        return new RouterBuilder(callbackScheduler, queueBuilder);
    }
}

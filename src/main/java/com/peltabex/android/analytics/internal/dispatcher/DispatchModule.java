package com.peltabex.android.analytics.internal.dispatcher;

import com.peltabex.android.analytics.internal.AnalyticsContext;
import com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule;
import com.peltabex.android.analytics.internal.dispatcher.routing.RouterBuilder;
import com.peltabex.android.analytics.internal.dispatcher.routing.RoutingModule;
import com.peltabex.android.analytics.internal.dispatcher.schema.SchemaModule;
import com.peltabex.android.analytics.internal.dispatcher.schema.SchemaSelectorBuilder;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The type Dispatch module.
 */
@Module(overrides = true,
        library = true,
        complete = false,
        injects = Dispatcher.class,
        includes = {DeliveryModule.class, RoutingModule.class, SchemaModule.class})
public final class DispatchModule {

    /**
     * Provide dispatcher dispatcher.
     *
     * @param context               the analytics context
     * @param dataStore             the data store
     * @param configParser          the config parser
     * @param routerBuilder         the router builder
     * @param schemaSelectorBuilder the schema selector builder
     * @param logger                the logger
     * @return the dispatcher
     */
    @Provides
    @Singleton
    public Dispatcher provideDispatcher(final AnalyticsContext context,
                                        @Named("background") final PeltabexDataStore dataStore,
                                        final ConfigParser configParser,
                                        final RouterBuilder routerBuilder,
                                        final SchemaSelectorBuilder schemaSelectorBuilder,
                                        final PeltabexLogger logger) {
        // The data store here is the one qualified @Named("background"), not an unqualified
        // PeltabexDataStore. Including DeliveryModule, RoutingModule and SchemaModule means that
        // installing this module also installs their bindings. Singleton scope gives one
        // Dispatcher per graph.
        return new Dispatcher(context, dataStore, configParser, routerBuilder, schemaSelectorBuilder, logger);
    }
}

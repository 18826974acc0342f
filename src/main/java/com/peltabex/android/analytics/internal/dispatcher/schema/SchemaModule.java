package com.peltabex.android.analytics.internal.dispatcher.schema;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false because PeltabexContext is not provided here and must be bound elsewhere in the
 * graph.
 */
@Module(complete = false, library = true, includes = {DeliveryModule.class}, injects = {SchemaSelectorBuilder.class})
public final class SchemaModule {
    @Provides
    @Singleton
    public SchemaSelectorBuilder provideSchemaSelectorBuilder(PeltabexContext peltabex) {
        return new SchemaSelectorBuilder(peltabex);
    }
}

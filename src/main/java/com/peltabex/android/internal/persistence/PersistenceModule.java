/*
 * Dagger module giving one data store and a second view of it named "background". The two share
 * files and the stream of stored objects, and differ only in the scheduler on which observe
 * delivers. Context and the schedulers come from elsewhere in the graph, hence complete = false.
 */
package com.peltabex.android.internal.persistence;

import android.content.Context;

import com.peltabex.android.internal.CoreModule;
import com.peltabex.android.internal.persistence.storable.StorableIdFactory;
import com.peltabex.android.internal.persistence.storable.StorableInfoCache;
import com.peltabex.android.internal.persistence.storable.StorableModule;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;

/**
 * Provides the data store, whose callbacks run on the callback scheduler, and the same store as
 * {@code @Named("background")}, whose callbacks run on the execution scheduler.
 */
@Module(
    includes = { StorableModule.class },
    complete = false,
    library = true)
public final class PersistenceModule {

    // Must equal the qualifier text in the adapter's key, "@javax.inject.Named(value=background)".
    public static final String BACKGROUND = "background";

    @Provides @Singleton public PeltabexDataStore provideDataStore(Context context, StorableInfoCache infoCache, StorableIdFactory idFactory,
                                                                    @Named(CoreModule.SCHEDULER_CALLBACK) Scheduler callbackScheduler) {
        return new PeltabexDataStore(context, infoCache, idFactory, callbackScheduler);
    }

    @Provides @Singleton @Named(BACKGROUND) public PeltabexDataStore provideBackgroundDataStore(PeltabexDataStore dataStore,
                                                                                                @Named(CoreModule.SCHEDULER_EXECUTION) Scheduler executionScheduler) {
        // observeOn returns a new PeltabexDataStore sharing the same subject, so an object stored
        // through either view reaches subscribers of both.
        return dataStore.observeOn(executionScheduler);
    }
}

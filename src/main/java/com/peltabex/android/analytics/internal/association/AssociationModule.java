/*
 * Supplies one AssociationManager per graph, built as an AssociationManagerImpl over the
 * persistent data store and the shared clock; neither input is bound here, hence complete = false.
 */
package com.peltabex.android.analytics.internal.association;

import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module to provide @Singleton objects for the association system.
 */
@Module(complete = false, library = true)
public final class AssociationModule {

    @Singleton @Provides
    public AssociationManager provideAssociationManager(PeltabexDataStore peltabexDataStore, Clock clock) {
        return new AssociationManagerImpl(peltabexDataStore, clock);
    }

}

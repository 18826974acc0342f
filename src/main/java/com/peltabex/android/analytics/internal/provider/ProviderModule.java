package com.peltabex.android.analytics.internal.provider;

import com.peltabex.android.analytics.provider.PeltabexUserAttributes;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the user attributes store; the data store comes from the core graph, hence complete = false.
 */
@Module(complete = false, library = true, injects = PeltabexUserAttributes.class)
public final class ProviderModule {

    @Provides @Singleton public PeltabexUserAttributes provideUserAttributes(PeltabexDataStore dataStore) {
        return PeltabexUserAttributes.load(dataStore);
    }
}

/*
 * Provides one shared StorableInfoCache built from an ObjectMapper that another module must
 * supply, since complete is false.
 */
package com.peltabex.android.internal.persistence.storable;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    library = true,
    complete = false)
public final class StorableModule {
    @Provides @Singleton public StorableInfoCache provideStorableInfoCache(ObjectMapper mapper) {
        return new StorableInfoCache(mapper);
    }
}

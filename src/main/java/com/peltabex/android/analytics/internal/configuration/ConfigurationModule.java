package com.peltabex.android.analytics.internal.configuration;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;

/**
 * The type Configuration module.
 */
@Module(overrides = true, library = true, complete = false,
        injects = ConfigurationManager.class)
public final class ConfigurationModule {

    /**
     * Provide configuration manager configuration manager.
     *
     * @param peltabex     the peltabex
     * @param dataStore   the data store
     * @param parser      the parser
     * @param managerConfigParser the manager config parser
     * @param scheduler   the execution scheduler
     * @param logger      the logger
     * @return the configuration manager
     */
    @Provides
    @Singleton
    public ConfigurationManager provideConfigurationManager(final PeltabexContext peltabex,
                                                            final PeltabexDataStore dataStore,
                                                            final ConfigurationResponseParser parser,
                                                            final ManagerConfigParser managerConfigParser,
                                                            @Named("execution") final Scheduler scheduler,
                                                            final PeltabexLogger logger) {
        // Singleton scope makes this run once per object graph, so every injection site shares one
        // ConfigurationManager. overrides = true lets it replace a ConfigurationManager binding
        // from another module. complete = false lets its six inputs come from other modules.
        return new ConfigurationManager(peltabex, dataStore, parser, managerConfigParser, scheduler, logger);
    }
}

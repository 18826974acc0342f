/*
 * Declares what the analytics graph builds: a clock backed by system time, the public analytics
 * API backed by the Analytics instance, the JVM default uncaught-exception handler, and a Google
 * Play helper built from the shared context and JSON mapper. It pulls in five other modules and
 * leaves inputs such as PeltabexContext and ObjectMapper to be bound elsewhere.
 */
package com.peltabex.android.analytics.internal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltabex.android.PeltabexAnalyticsExtension;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.PeltabexAnalyticsApi;
import com.peltabex.android.analytics.PeltabexGooglePlayHelper;
import com.peltabex.android.analytics.internal.association.AssociationModule;
import com.peltabex.android.analytics.internal.configuration.ConfigurationModule;
import com.peltabex.android.analytics.internal.dispatcher.DispatchModule;
import com.peltabex.android.analytics.internal.provider.ProviderModule;
import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.analytics.internal.session.SessionModule;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

/**
 * Dagger module to provide @Singleton analytics objects. Includes the
 * {@link com.peltabex.android.analytics.internal.dispatcher.DispatchModule},
 * {@link com.peltabex.android.analytics.internal.configuration.ConfigurationModule},
 * {@link com.peltabex.android.analytics.internal.session.SessionModule},
 * {@link com.peltabex.android.analytics.internal.provider.ProviderModule} and
 * {@link com.peltabex.android.analytics.internal.association.AssociationModule}.
 */
@Module(
        injects = {
                PeltabexAnalyticsExtension.class,
                PeltabexAnalyticsApi.class,
                DispatcherService.class,
                Analytics.class
        },
        includes = {
                DispatchModule.class,
                ConfigurationModule.class,
                SessionModule.class,
                ProviderModule.class,
                AssociationModule.class
        },
        complete = false,
        library = true
)
public final class AnalyticsModule {

    @Singleton
    @Provides
    public Clock provideClock() {
        // Each call reads the system clock afresh, so one singleton Clock can serve every caller.
        return new Clock() {
            @Override
            public long currentTimeSeconds() {
                // The conversion truncates rather than rounds, so 12,999 ms gives 12 s.
                return TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            }

            @Override
            public long currentTimeMillis() {
                return System.currentTimeMillis();
            }
        };
    }

    @Provides @Singleton public PeltabexAnalyticsApi providePeltabexAnalyticsApi(Analytics analytics) {
        // Analytics must implement PeltabexAnalyticsApi; returning it unchanged means API callers
        // work directly on the Analytics instance the graph supplied.
        return analytics;
    }

    @Provides @Singleton public Thread.UncaughtExceptionHandler provideUncaughtExceptionHandler() {
        // Captures the default handler at first request; it is null if none has been set, and
        // later replacements are not picked up by this singleton.
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    @Provides @Singleton public PeltabexGooglePlayHelper provideGooglePlayHelper(PeltabexContext peltabex,
                                                                                ObjectMapper mapper) {
        // GooglePlayHelper is the concrete type behind the PeltabexGooglePlayHelper interface
        // handed out here.
        return new GooglePlayHelper(peltabex, mapper);
    }
}

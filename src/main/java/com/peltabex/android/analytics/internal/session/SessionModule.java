package com.peltabex.android.analytics.internal.session;

import android.app.Application;
import android.content.Context;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.PeltabexLifeCycleTracker;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets this module rely on Context, PeltabexContext, the data store, the logger,
 * ConfigParser and Clock being bound elsewhere in the graph. library = true stops bindings that
 * nothing uses from failing validation.
 */
@dagger.Module(
    complete = false,
    library = true,
    injects = {
        PeltabexLifeCycleTracker.class,
        SessionManagerImpl.class,
        ManualTracker.class,
    })
public final class SessionModule {
  @Provides
  @Singleton
  public SessionManager providesSessionManager(SessionManagerImpl sessionManager) {
    return sessionManager;
  }

  @Provides
  @Singleton
  public PeltabexLifeCycleTracker provideManualTracker(ManualTracker tracker) {
    return tracker;
  }

  @Provides
  @Singleton
  public Application.ActivityLifecycleCallbacks providePeltabexLifeCycleCallbacks(
      ActivityLifecycleTracker handler) {
    return handler;
  }

  // The SessionManager provider takes this singleton as its argument, so both SessionManager and
  // SessionManagerImpl resolve to one shared instance.
  @Provides @Singleton public SessionManagerImpl providesSessionManagerImpl(
          Context appContext,
          PeltabexContext peltabex,
          PeltabexDataStore dataStore,
          PeltabexLogger logger,
          ConfigParser configParser,
          Clock clock) {
    return new SessionManagerImpl(appContext, peltabex, dataStore, logger, configParser, clock);
  }
}

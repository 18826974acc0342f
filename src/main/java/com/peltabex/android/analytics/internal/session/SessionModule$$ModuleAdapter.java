/*
 * Registers the four @Provides methods of SessionModule with a Dagger 1 object graph, each under a
 * key that is the provided type's fully qualified name. getBindings hands one binding per key to
 * the BindingsGroup. Each binding's attach asks the Linker for the bindings of its method's
 * parameters, and getDependencies reports them to the graph. get then calls the matching module
 * method with the resolved values. attach must run before getDependencies or get, since every
 * dependency field stays null until then.
 */
package com.peltabex.android.analytics.internal.session;

import android.app.Application;
import android.content.Context;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.PeltabexLifeCycleTracker;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link SessionModule}'s @Provides methods.
 */
public final class SessionModule$$ModuleAdapter extends ModuleAdapter<SessionModule> {
  /**
   * The interface is listed as a plain key, while the two classes carry the members/ prefix that
   * Dagger 1 uses for members-injection keys; these strings must match the module's injects list.
   */
  private static final String[] INJECTS = { "com.peltabex.android.analytics.PeltabexLifeCycleTracker", "members/com.peltabex.android.analytics.internal.session.SessionManagerImpl", "members/com.peltabex.android.analytics.internal.session.ManualTracker", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SessionModule$$ModuleAdapter() {
    // The false, false, true arguments mirror overrides = false, complete = false and library =
    // true, so the graph accepts keys this module requests but never binds.
    super(com.peltabex.android.analytics.internal.session.SessionModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public SessionModule newModule() {
    // SessionModule has no fields, so any instance made here behaves the same as one passed in by
    // the caller.
    return new SessionModule();
  }

  @Override
  public void getBindings(BindingsGroup map, SessionModule module) {
    // Keys are matched as exact strings, so a renamed or moved class needs its key updated here
    // and in every requestBinding that names it.
    map.contributeProvidesBinding("com.peltabex.android.analytics.internal.session.SessionManager", new ProvidesSessionManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.peltabex.android.analytics.PeltabexLifeCycleTracker", new ProvideManualTrackerProvidesAdapter(module));
    // The nested interface is keyed by its binary name with a dollar sign, not a dot, and callers
    // must request it in that form.
    map.contributeProvidesBinding("android.app.Application$ActivityLifecycleCallbacks", new ProvidePeltabexLifeCycleCallbacksProvidesAdapter(module));
    map.contributeProvidesBinding("com.peltabex.android.analytics.internal.session.SessionManagerImpl", new ProvidesSessionManagerImplProvidesAdapter(module));
  }

  /**
   * A {@code @Provides @Singleton} method's binding.
   */
  public static final class ProvidesSessionManagerProvidesAdapter extends ProvidesBinding<SessionManager> implements Provider<SessionManager> {
    private final SessionModule module;
    /**
     * Stays null until attach resolves it.
     */
    private Binding<SessionManagerImpl> sessionManager;

    public ProvidesSessionManagerProvidesAdapter(SessionModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton; the last two
      // strings name the module and method that back it.
      super("com.peltabex.android.analytics.internal.session.SessionManager", true, "com.peltabex.android.analytics.internal.session.SessionModule", "providesSessionManager");
      this.module = module;
      // Lets this binding stay unused without the graph reporting it as an error.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // SessionManagerImpl is itself contributed by this adapter, so this resolves to
      // ProvidesSessionManagerImplProvidesAdapter, and the SessionManager key yields the instance
      // that key builds.
      sessionManager = (Binding<SessionManagerImpl>) linker.requestBinding("com.peltabex.android.analytics.internal.session.SessionManagerImpl", SessionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the field set in attach; called before attach, it would add null.
      getBindings.add(sessionManager);
    }

    @Override
    public SessionManager get() {
      // Returns the SessionManagerImpl unchanged, only widened to the SessionManager interface.
      return module.providesSessionManager(sessionManager.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method's binding.
   */
  public static final class ProvideManualTrackerProvidesAdapter extends ProvidesBinding<PeltabexLifeCycleTracker> implements Provider<PeltabexLifeCycleTracker> {
    private final SessionModule module;
    private Binding<ManualTracker> tracker;

    public ProvideManualTrackerProvidesAdapter(SessionModule module) {
      super("com.peltabex.android.analytics.PeltabexLifeCycleTracker", true, "com.peltabex.android.analytics.internal.session.SessionModule", "provideManualTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // ManualTracker gets no binding from getBindings here, so the Linker must find one elsewhere
      // in the graph.
      tracker = (Binding<ManualTracker>) linker.requestBinding("com.peltabex.android.analytics.internal.session.ManualTracker", SessionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(tracker);
    }

    @Override
    public PeltabexLifeCycleTracker get() {
      return module.provideManualTracker(tracker.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method's binding.
   */
  public static final class ProvidePeltabexLifeCycleCallbacksProvidesAdapter extends ProvidesBinding<Application.ActivityLifecycleCallbacks> implements Provider<Application.ActivityLifecycleCallbacks> {
    private final SessionModule module;
    private Binding<ActivityLifecycleTracker> handler;

    public ProvidePeltabexLifeCycleCallbacksProvidesAdapter(SessionModule module) {
      super("android.app.Application$ActivityLifecycleCallbacks", true, "com.peltabex.android.analytics.internal.session.SessionModule", "providePeltabexLifeCycleCallbacks");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // ActivityLifecycleTracker is likewise not contributed by this adapter and must be bound
      // elsewhere in the graph.
      handler = (Binding<ActivityLifecycleTracker>) linker.requestBinding("com.peltabex.android.analytics.internal.session.ActivityLifecycleTracker", SessionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(handler);
    }

    @Override
    public Application.ActivityLifecycleCallbacks get() {
      return module.providePeltabexLifeCycleCallbacks(handler.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method's binding.
   */
  public static final class ProvidesSessionManagerImplProvidesAdapter extends ProvidesBinding<SessionManagerImpl> implements Provider<SessionManagerImpl> {
    private final SessionModule module;
    /**
     * Each of these six fields is filled by attach and read only in get.
     */
    private Binding<Context> appContext;
    private Binding<PeltabexContext> peltabex;
    private Binding<PeltabexDataStore> dataStore;
    private Binding<PeltabexLogger> logger;
    private Binding<ConfigParser> configParser;
    private Binding<Clock> clock;

    public ProvidesSessionManagerImplProvidesAdapter(SessionModule module) {
      super("com.peltabex.android.analytics.internal.session.SessionManagerImpl", true, "com.peltabex.android.analytics.internal.session.SessionModule", "providesSessionManagerImpl");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The six requests are independent of each other, so their order here has no effect on the
      // result.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", SessionModule.class, getClass().getClassLoader());
      peltabex = (Binding<PeltabexContext>) linker.requestBinding("com.peltabex.android.PeltabexContext", SessionModule.class, getClass().getClassLoader());
      dataStore = (Binding<PeltabexDataStore>) linker.requestBinding("com.peltabex.android.persistence.PeltabexDataStore", SessionModule.class, getClass().getClassLoader());
      logger = (Binding<PeltabexLogger>) linker.requestBinding("com.peltabex.android.logger.PeltabexLogger", SessionModule.class, getClass().getClassLoader());
      configParser = (Binding<ConfigParser>) linker.requestBinding("com.peltabex.android.analytics.internal.session.ConfigParser", SessionModule.class, getClass().getClassLoader());
      clock = (Binding<Clock>) linker.requestBinding("com.peltabex.android.analytics.internal.session.Clock", SessionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All six dependencies are reported, one per field, so the graph sees every edge of this
      // binding before any instance is built.
      getBindings.add(appContext);
      getBindings.add(peltabex);
      getBindings.add(dataStore);
      getBindings.add(logger);
      getBindings.add(configParser);
      getBindings.add(clock);
    }

    @Override
    public SessionManagerImpl get() {
      // The argument order must match the module method's parameters: context, PeltabexContext,
      // data store, logger, config parser, clock. The graph reuses one instance through the
      // singleton flag passed to super, not through anything in this method.
      return module.providesSessionManagerImpl(appContext.get(), peltabex.get(), dataStore.get(), logger.get(), configParser.get(), clock.get());
    }
  }
}

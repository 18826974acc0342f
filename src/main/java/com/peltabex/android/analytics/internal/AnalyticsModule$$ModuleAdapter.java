/*
 * Registers the four @Provides methods of AnalyticsModule with a Dagger object graph, so that
 * Clock, PeltabexAnalyticsApi, the uncaught-exception handler and PeltabexGooglePlayHelper can be
 * looked up by string key. getBindings hands the graph one binding object per method. The linker
 * later calls attach on each binding so it can request the bindings it depends on. getDependencies
 * then reports those for graph validation, and get calls the module method with the resolved
 * values. Every binding holds the module instance passed to getBindings.
 */
package com.peltabex.android.analytics.internal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.PeltabexAnalyticsApi;
import com.peltabex.android.analytics.PeltabexGooglePlayHelper;
import com.peltabex.android.analytics.internal.association.AssociationModule;
import com.peltabex.android.analytics.internal.configuration.ConfigurationModule;
import com.peltabex.android.analytics.internal.dispatcher.DispatchModule;
import com.peltabex.android.analytics.internal.provider.ProviderModule;
import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.analytics.internal.session.SessionModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AnalyticsModule}.
 */
public final class AnalyticsModule$$ModuleAdapter extends ModuleAdapter<AnalyticsModule> {
  /**
   * Keys prefixed with members/ ask for field injection into that class, while the bare
   * PeltabexAnalyticsApi key asks for the type itself; these mirror the injects list of the module
   * annotation.
   */
  private static final String[] INJECTS = { "members/com.peltabex.android.PeltabexAnalyticsExtension", "com.peltabex.android.analytics.PeltabexAnalyticsApi", "members/com.peltabex.android.analytics.internal.DispatcherService", "members/com.peltabex.android.analytics.internal.Analytics", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { DispatchModule.class, ConfigurationModule.class, SessionModule.class, ProviderModule.class, AssociationModule.class, };

  public AnalyticsModule$$ModuleAdapter() {
    // Arguments follow the module annotation: no overrides and the five included modules. complete
    // is false, so keys such as PeltabexContext and ObjectMapper may be bound by other modules.
    // library is true, so bindings here that nothing uses are not reported.
    super(AnalyticsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public AnalyticsModule newModule() {
    return new AnalyticsModule();
  }

  @Override
  public void getBindings(BindingsGroup map, AnalyticsModule module) {
    // Each key is the fully qualified type name, with $ for a nested type as in
    // Thread$UncaughtExceptionHandler; a consumer whose requested key differs in any character
    // would not find these bindings.
    map.contributeProvidesBinding("com.peltabex.android.analytics.internal.session.Clock", new ProvideClockProvidesAdapter(module));
    map.contributeProvidesBinding("com.peltabex.android.analytics.PeltabexAnalyticsApi", new ProvidePeltabexAnalyticsApiProvidesAdapter(module));
    map.contributeProvidesBinding("java.lang.Thread$UncaughtExceptionHandler", new ProvideUncaughtExceptionHandlerProvidesAdapter(module));
    map.contributeProvidesBinding("com.peltabex.android.analytics.PeltabexGooglePlayHelper", new ProvideGooglePlayHelperProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's {@link Binding} for {@link AnalyticsModule#provideClock()}.
   */
  public static final class ProvideClockProvidesAdapter extends ProvidesBinding<Clock> implements Provider<Clock> {
    private final AnalyticsModule module;

    public ProvideClockProvidesAdapter(AnalyticsModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on provideClock,
      // so the graph keeps the first Clock it gets; setLibrary(true) keeps it from being reported
      // as unused.
      super("com.peltabex.android.analytics.internal.session.Clock", true, "com.peltabex.android.analytics.internal.AnalyticsModule", "provideClock");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Clock get() {
      return module.provideClock();
    }
  }

  /**
   * A {@code @Provides} method's {@link Binding} for {@link AnalyticsModule#providePeltabexAnalyticsApi(Analytics)}.
   */
  public static final class ProvidePeltabexAnalyticsApiProvidesAdapter extends ProvidesBinding<PeltabexAnalyticsApi> implements Provider<PeltabexAnalyticsApi> {
    private final AnalyticsModule module;
    private Binding<Analytics> analytics;

    public ProvidePeltabexAnalyticsApiProvidesAdapter(AnalyticsModule module) {
      super("com.peltabex.android.analytics.PeltabexAnalyticsApi", true, "com.peltabex.android.analytics.internal.AnalyticsModule", "providePeltabexAnalyticsApi");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Resolves the Analytics binding that get needs; this field is null until the linker calls
      // attach, so get must not run before linking.
      analytics = (Binding<Analytics>) linker.requestBinding("com.peltabex.android.analytics.internal.Analytics", AnalyticsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting analytics here lets graph validation find a missing Analytics binding before any
      // call to get.
      getBindings.add(analytics);
    }

    @Override
    public PeltabexAnalyticsApi get() {
      // Whatever Analytics the graph supplies is passed straight to the module, which returns it
      // unchanged as the API.
      return module.providePeltabexAnalyticsApi(analytics.get());
    }
  }

  /**
   * A {@code @Provides} method's {@link Binding} for {@link AnalyticsModule#provideUncaughtExceptionHandler()}.
   */
  public static final class ProvideUncaughtExceptionHandlerProvidesAdapter extends ProvidesBinding<Thread.UncaughtExceptionHandler> implements Provider<Thread.UncaughtExceptionHandler> {
    private final AnalyticsModule module;

    public ProvideUncaughtExceptionHandlerProvidesAdapter(AnalyticsModule module) {
      super("java.lang.Thread$UncaughtExceptionHandler", true, "com.peltabex.android.analytics.internal.AnalyticsModule", "provideUncaughtExceptionHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Thread.UncaughtExceptionHandler get() {
      // The handler is read when the graph first builds this singleton, so a default handler set
      // later is not what the graph hands out.
      return module.provideUncaughtExceptionHandler();
    }
  }

  /**
   * A {@code @Provides} method's {@link Binding} for {@link AnalyticsModule#provideGooglePlayHelper(PeltabexContext, ObjectMapper)}.
   */
  public static final class ProvideGooglePlayHelperProvidesAdapter extends ProvidesBinding<PeltabexGooglePlayHelper> implements Provider<PeltabexGooglePlayHelper> {
    private final AnalyticsModule module;
    private Binding<PeltabexContext> peltabex;
    private Binding<ObjectMapper> mapper;

    public ProvideGooglePlayHelperProvidesAdapter(AnalyticsModule module) {
      super("com.peltabex.android.analytics.PeltabexGooglePlayHelper", true, "com.peltabex.android.analytics.internal.AnalyticsModule", "provideGooglePlayHelper");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Both keys are requested on behalf of AnalyticsModule, which a lookup failure reports as
      // the requirer; neither is bound in this module, which is why the module is declared
      // incomplete.
      peltabex = (Binding<PeltabexContext>) linker.requestBinding("com.peltabex.android.PeltabexContext", AnalyticsModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", AnalyticsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(peltabex);
      // Both dependencies must be listed, or a missing PeltabexContext or ObjectMapper binding
      // would go undetected until get().
      getBindings.add(mapper);
    }

    @Override
    public PeltabexGooglePlayHelper get() {
      // Values are taken from the two linked bindings at call time and passed in the order
      // provideGooglePlayHelper declares: context first, mapper second.
      return module.provideGooglePlayHelper(peltabex.get(), mapper.get());
    }
  }
}

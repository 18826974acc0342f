/*
 * Connects DispatchModule to a Dagger 1 object graph. The constructor declares the module's flags
 * and pulls in three included modules, and getBindings registers one provides binding for
 * Dispatcher. At link time, that binding's attach requests six dependencies by string key, one of
 * them the qualified "background" data store, and getDependencies hands them to the linker. get
 * reads each resolved binding and calls provideDispatcher. Calling get before attach fails,
 * because the binding fields are still null.
 */
package com.peltabex.android.analytics.internal.dispatcher;

import com.peltabex.android.analytics.internal.AnalyticsContext;
import com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule;
import com.peltabex.android.analytics.internal.dispatcher.routing.RouterBuilder;
import com.peltabex.android.analytics.internal.dispatcher.routing.RoutingModule;
import com.peltabex.android.analytics.internal.dispatcher.schema.SchemaModule;
import com.peltabex.android.analytics.internal.dispatcher.schema.SchemaSelectorBuilder;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class DispatchModule$$ModuleAdapter extends ModuleAdapter<DispatchModule> {
  /**
   * Declares Dispatcher as an entry point of the graph through its members-injection key.
   */
  private static final String[] INJECTS = { "members/com.peltabex.android.analytics.internal.dispatcher.Dispatcher" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };
  /**
   * Installing this adapter also installs these three modules, so their bindings join the same
   * graph.
   */
  private static final Class<?>[] INCLUDES = new Class[] {
      DeliveryModule.class, RoutingModule.class, SchemaModule.class
  };

  public DispatchModule$$ModuleAdapter() {
    // The module overrides bindings from other modules, is incomplete so it may depend on bindings
    // it does not define, and is a library so unused bindings are allowed.
    super(DispatchModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public DispatchModule newModule() {
    return new DispatchModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DispatchModule module) {
    // Dispatcher is bound unqualified, so any request for it must use this exact key.
    map.contributeProvidesBinding("com.peltabex.android.analytics.internal.dispatcher.Dispatcher", new ProvideDispatcherProvidesAdapter(module));
  }

  /**
   * Provides type keyed as
   * {@code Lcom.peltabex.android.analytics.internal.dispatcher.Dispatcher;}
   */
  public static final class ProvideDispatcherProvidesAdapter extends ProvidesBinding<Dispatcher> implements Provider<Dispatcher> {
    private final DispatchModule module;
    private Binding<AnalyticsContext> context;
    private Binding<PeltabexDataStore> dataStore;
    private Binding<ConfigParser> configParser;
    private Binding<RouterBuilder> routerBuilder;
    private Binding<SchemaSelectorBuilder> schemaSelectorBuilder;
    private Binding<PeltabexLogger> logger;

    public ProvideDispatcherProvidesAdapter(DispatchModule module) {
      // true makes this binding a singleton, and the linker then caches one Dispatcher per graph.
      super("com.peltabex.android.analytics.internal.dispatcher.Dispatcher", true, "com.peltabex.android.analytics.internal.dispatcher.DispatchModule", "provideDispatcher");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // AnalyticsContext has its own key, separate from PeltabexContext, so the graph must bind it
      // on its own.
      context = (Binding<AnalyticsContext>) linker.requestBinding("com.peltabex.android.analytics.internal.AnalyticsContext", DispatchModule.class, getClass().getClassLoader());
      // The "background" qualifier is part of the key. Dropping it would bind a different
      // PeltabexDataStore, or none at all.
      dataStore = (Binding<PeltabexDataStore>) linker.requestBinding("@javax.inject.Named(value=background)/com.peltabex.android.persistence.PeltabexDataStore", DispatchModule.class, getClass().getClassLoader());
      // These four keys carry no qualifier, so each needs an unqualified binding of that type
      // somewhere in the graph.
      configParser = (Binding<ConfigParser>) linker.requestBinding("com.peltabex.android.analytics.internal.dispatcher.ConfigParser", DispatchModule.class, getClass().getClassLoader());
      routerBuilder = (Binding<RouterBuilder>) linker.requestBinding("com.peltabex.android.analytics.internal.dispatcher.routing.RouterBuilder", DispatchModule.class, getClass().getClassLoader());
      schemaSelectorBuilder = (Binding<SchemaSelectorBuilder>) linker.requestBinding("com.peltabex.android.analytics.internal.dispatcher.schema.SchemaSelectorBuilder", DispatchModule.class, getClass().getClassLoader());
      logger = (Binding<PeltabexLogger>) linker.requestBinding("com.peltabex.android.logger.PeltabexLogger", DispatchModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Each field set in attach is reported here so the linker links it before get runs. The
      // members-injection set is left empty.
      getBindings.add(context);
      getBindings.add(dataStore);
      getBindings.add(configParser);
      getBindings.add(routerBuilder);
      getBindings.add(schemaSelectorBuilder);
      getBindings.add(logger);
    }

    @Override
    public Dispatcher get() {
      // Argument order must follow the parameters of provideDispatcher. The "background" data
      // store arrives in second position.
      return module.provideDispatcher(context.get(), dataStore.get(), configParser.get(), routerBuilder.get(), schemaSelectorBuilder.get(), logger.get());
    }
  }
}

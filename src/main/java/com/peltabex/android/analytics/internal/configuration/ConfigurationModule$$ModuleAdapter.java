/*
 * Connects ConfigurationModule to a Dagger 1 object graph, which resolves bindings by string keys.
 * The constructor passes the module's flags to ModuleAdapter, and getBindings registers one
 * provides binding under the ConfigurationManager key. When the graph links, that binding's attach
 * looks up six dependency bindings by key, and getDependencies reports them back to the linker.
 * get then reads each one and calls provideConfigurationManager. attach has to run before get or
 * getDependencies, because until then the binding fields are null.
 */
package com.peltabex.android.analytics.internal.configuration;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

public final class ConfigurationModule$$ModuleAdapter extends ModuleAdapter<ConfigurationModule> {
  /**
   * Lists ConfigurationManager as an entry point of the graph under its members-injection key,
   * which is marked by the "members/" prefix.
   */
  private static final String[] INJECTS = { "members/com.peltabex.android.analytics.internal.configuration.ConfigurationManager" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };
  private static final Class<?>[] INCLUDES = new Class[] {
  };

  public ConfigurationModule$$ModuleAdapter() {
    // The flags, in order: this module may override bindings from other modules; it includes
    // nothing; it is not complete, so its missing dependencies may come from other modules; and,
    // as a library, it may hold bindings that nothing uses.
    super(ConfigurationModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public ConfigurationModule newModule() {
    return new ConfigurationModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ConfigurationModule module) {
    // This key must match the key used wherever ConfigurationManager is requested, or that request
    // stays unresolved.
    map.contributeProvidesBinding("com.peltabex.android.analytics.internal.configuration.ConfigurationManager", new ProvideConfigurationManagerProvidesAdapter(module));
  }

  /**
   * Provides type keyed as
   * {@code Lcom.peltabex.android.analytics.internal.configuration.ConfigurationManager;}
   */
  public static final class ProvideConfigurationManagerProvidesAdapter extends ProvidesBinding<ConfigurationManager> implements Provider<ConfigurationManager> {
    private final ConfigurationModule module;
    private Binding<PeltabexContext> peltabex;
    private Binding<PeltabexDataStore> dataStore;
    private Binding<ConfigurationResponseParser> responseParser;
    private Binding<ManagerConfigParser> managerConfigParser;
    private Binding<Scheduler> scheduler;
    private Binding<PeltabexLogger> logger;

    public ProvideConfigurationManagerProvidesAdapter(ConfigurationModule module) {
      // Passes the provided key, then true for singleton scope, matching @Singleton on the module
      // method so the linker keeps one instance, then the module class and method that supply the
      // value.
      super("com.peltabex.android.analytics.internal.configuration.ConfigurationManager", true, "com.peltabex.android.analytics.internal.configuration.ConfigurationModule", "provideConfigurationManager");
      this.module = module;
      // Marks the binding as library, so an unused ConfigurationManager is not reported.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      peltabex = (Binding<PeltabexContext>) linker.requestBinding("com.peltabex.android.PeltabexContext", ConfigurationModule.class, getClass().getClassLoader());
      dataStore = (Binding<PeltabexDataStore>) linker.requestBinding("com.peltabex.android.persistence.PeltabexDataStore", ConfigurationModule.class, getClass().getClassLoader());
      responseParser = (Binding<ConfigurationResponseParser>) linker.requestBinding("com.peltabex.android.analytics.internal.configuration.ConfigurationResponseParser", ConfigurationModule.class, getClass().getClassLoader());
      managerConfigParser = (Binding<ManagerConfigParser>) linker.requestBinding("com.peltabex.android.analytics.internal.configuration.ManagerConfigParser", ConfigurationModule.class, getClass().getClassLoader());
      // The key carries Named("execution"), so only a Scheduler bound under exactly that name can
      // satisfy it.
      scheduler = (Binding<Scheduler>) linker.requestBinding("@javax.inject.Named(value=execution)/rx.Scheduler", ConfigurationModule.class, getClass().getClassLoader());
      logger = (Binding<PeltabexLogger>) linker.requestBinding("com.peltabex.android.logger.PeltabexLogger", ConfigurationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds every binding found in attach to the first set, since get reads them all. Nothing
      // goes into the members-injection set.
      getBindings.add(peltabex);
      getBindings.add(dataStore);
      getBindings.add(responseParser);
      getBindings.add(managerConfigParser);
      getBindings.add(scheduler);
      getBindings.add(logger);
    }

    @Override
    public ConfigurationManager get() {
      // The arguments follow the parameter order of provideConfigurationManager. Because of the
      // singleton flag, the linker caches the result, so this runs once per graph.
      return module.provideConfigurationManager(peltabex.get(), dataStore.get(), responseParser.get(), managerConfigParser.get(), scheduler.get(), logger.get());
    }
  }
}

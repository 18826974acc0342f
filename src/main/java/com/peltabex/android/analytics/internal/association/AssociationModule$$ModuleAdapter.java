/*
 * Registers the single @Provides method of AssociationModule with a Dagger graph under the
 * AssociationManager key. In attach, the lone binding asks the linker for the PeltabexDataStore
 * and Clock bindings. It lists them as dependencies for validation, and in get passes their values
 * to the module to build the manager. Clock is bound by AnalyticsModule, which includes this
 * module.
 */
package com.peltabex.android.analytics.internal.association;

import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AssociationModule}.
 */
public final class AssociationModule$$ModuleAdapter extends ModuleAdapter<AssociationModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AssociationModule$$ModuleAdapter() {
    // Nothing is injected or included directly; complete is false because PeltabexDataStore and
    // Clock are not bound here, and library is true so an unused AssociationManager binding is not
    // reported.
    super(AssociationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public AssociationModule newModule() {
    return new AssociationModule();
  }

  @Override
  public void getBindings(BindingsGroup map, AssociationModule module) {
    map.contributeProvidesBinding("com.peltabex.android.analytics.internal.association.AssociationManager", new ProvideAssociationManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's {@link Binding} for {@link AssociationModule#provideAssociationManager(PeltabexDataStore, Clock)}.
   */
  public static final class ProvideAssociationManagerProvidesAdapter extends ProvidesBinding<AssociationManager> implements Provider<AssociationManager> {
    private final AssociationModule module;
    private Binding<PeltabexDataStore> peltabexDataStore;
    private Binding<Clock> clock;

    public ProvideAssociationManagerProvidesAdapter(AssociationModule module) {
      // The true flag makes the manager a singleton, matching @Singleton on
      // provideAssociationManager.
      super("com.peltabex.android.analytics.internal.association.AssociationManager", true, "com.peltabex.android.analytics.internal.association.AssociationModule", "provideAssociationManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      peltabexDataStore = (Binding<PeltabexDataStore>) linker.requestBinding("com.peltabex.android.persistence.PeltabexDataStore", AssociationModule.class, getClass().getClassLoader());
      // Both fields stay null until the linker calls attach, so get and getDependencies are only
      // usable after linking.
      clock = (Binding<Clock>) linker.requestBinding("com.peltabex.android.analytics.internal.session.Clock", AssociationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(peltabexDataStore);
      getBindings.add(clock);
    }

    @Override
    public AssociationManager get() {
      // Data store comes first and clock second, the order the module method takes.
      return module.provideAssociationManager(peltabexDataStore.get(), clock.get());
    }
  }
}

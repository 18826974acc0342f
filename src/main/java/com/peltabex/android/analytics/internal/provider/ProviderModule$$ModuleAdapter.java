/*
 * Registers with Dagger the one binding of ProviderModule: PeltabexUserAttributes, made by the
 * module's provideUserAttributes method. The method takes a PeltabexDataStore, which the linker
 * resolves from the graph in attach; get then passes that store to the module method.
 */
package com.peltabex.android.analytics.internal.provider;

import com.peltabex.android.analytics.provider.PeltabexUserAttributes;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ProviderModule}.
 */
@SuppressWarnings("unchecked")
public final class ProviderModule$$ModuleAdapter extends ModuleAdapter<ProviderModule> {
  /**
   * Keys of the types this module may inject members into; the members/ prefix marks a
   * members-injection key rather than a provided one.
   */
  private static final String[] INJECTS = { "members/com.peltabex.android.analytics.provider.PeltabexUserAttributes", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ProviderModule$$ModuleAdapter() {
    // overrides = false, complete = false and library = true, as on ProviderModule.
    super(ProviderModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ProviderModule newModule() {
    return new ProviderModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ProviderModule module) {
    // The binding is keyed by the type's full name, the same string the adapter passes to its
    // superclass.
    map.contributeProvidesBinding("com.peltabex.android.analytics.provider.PeltabexUserAttributes", new ProvideUserAttributesProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@link ProviderModule#provideUserAttributes(PeltabexDataStore)}.
   */
  public static final class ProvideUserAttributesProvidesAdapter extends ProvidesBinding<PeltabexUserAttributes>
      implements Provider<PeltabexUserAttributes> {
    private final ProviderModule module;
    private Binding<PeltabexDataStore> dataStore;

    public ProvideUserAttributesProvidesAdapter(ProviderModule module) {
      // true marks the binding as a singleton, matching @Singleton on the module method; the last
      // two arguments name the module and the method the binding comes from.
      super("com.peltabex.android.analytics.provider.PeltabexUserAttributes", true, "com.peltabex.android.analytics.internal.provider.ProviderModule", "provideUserAttributes");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Must run before get, because dataStore stays null until attach has resolved it.
      dataStore = (Binding<PeltabexDataStore>) linker.requestBinding("com.peltabex.android.persistence.PeltabexDataStore", ProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dataStore);
    }

    @Override
    public PeltabexUserAttributes get() {
      // Calls the module method with the instance the linked data store binding returns.
      return module.provideUserAttributes(dataStore.get());
    }
  }
}

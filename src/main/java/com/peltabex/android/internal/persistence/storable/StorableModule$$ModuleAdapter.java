/*
 * Lets the Dagger 1 object graph use StorableModule: the adapter creates the module and registers
 * one binding keyed by the StorableInfoCache class name. That binding links an ObjectMapper
 * binding in attach, then builds the cache through the module's provider method in get.
 */
package com.peltabex.android.internal.persistence.storable;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

// WARNING - This is generated code. Modify at your own risk and without support.
@SuppressWarnings("unchecked")
public final class StorableModule$$ModuleAdapter extends ModuleAdapter<StorableModule> {
  /**
   * Empty arrays mean no entry points, static injections or included modules; the cache is reached
   * only through getBindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public StorableModule$$ModuleAdapter() {
    // The flags in order are overrides false, complete false and library true, matching the
    // @Module annotation.
    super(StorableModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public StorableModule newModule() {
    return new StorableModule();
  }

  @Override
  public void getBindings(BindingsGroup map, StorableModule module) {
    map.contributeProvidesBinding("com.peltabex.android.internal.persistence.storable.StorableInfoCache", new ProvideStorableInfoCacheProvidesAdapter(module));
  }

  /**
   * Module adapter for {@link com.peltabex.android.internal.persistence.storable.StorableInfoCache com.peltabex.android.internal.persistence.storable.StorableInfoCache}. This implementation
   * provides {@link StorableModule#provideStorableInfoCache} as a {@link Provider}.
   */
  public static final class ProvideStorableInfoCacheProvidesAdapter
      extends ProvidesBinding<StorableInfoCache>
      implements Provider<StorableInfoCache> {
    private final StorableModule module;
    private Binding<ObjectMapper> objectMapper;

    public ProvideStorableInfoCacheProvidesAdapter(StorableModule module) {
      // The true argument marks the binding as a singleton, mirroring @Singleton on
      // provideStorableInfoCache.
      super("com.peltabex.android.internal.persistence.storable.StorableInfoCache", true, "com.peltabex.android.internal.persistence.storable.StorableModule", "provideStorableInfoCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Must run before get, because objectMapper stays null until the linker resolves it here.
      objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", StorableModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the mapper lets the graph link and check it together with this binding.
      getBindings.add(objectMapper);
    }

    @Override
    public StorableInfoCache get() {
      return module.provideStorableInfoCache(objectMapper.get());
    }
  }
}

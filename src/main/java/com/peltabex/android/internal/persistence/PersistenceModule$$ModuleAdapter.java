/*
 * Registers PersistenceModule's two @Provides methods with Dagger's runtime graph. getBindings
 * contributes one binding per method under its string key. The linker then calls attach on each
 * binding so it can fetch the bindings it needs by key, getDependencies reports those to the
 * graph, and get calls the module method with their values. The background binding asks for the
 * plain data store key, so it builds on whatever that singleton binding supplies.
 */
package com.peltabex.android.internal.persistence;

import android.content.Context;

import com.peltabex.android.internal.persistence.storable.StorableIdFactory;
import com.peltabex.android.internal.persistence.storable.StorableInfoCache;
import com.peltabex.android.internal.persistence.storable.StorableModule;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * A manifest of {@code @Provides} methods for {@link PersistenceModule}.
 */
@SuppressWarnings("unchecked")
public final class PersistenceModule$$ModuleAdapter extends ModuleAdapter<PersistenceModule> {
  /**
   * Declares no entry points or static injections, and no includes beyond StorableModule.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { StorableModule.class, };

  public PersistenceModule$$ModuleAdapter() {
    // overrides = false, complete = false and library = true, as on PersistenceModule.
    super(PersistenceModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public PersistenceModule newModule() {
    return new PersistenceModule();
  }

  @Override
  public void getBindings(BindingsGroup map, PersistenceModule module) {
    // A key is the qualifier text, a slash, then the type name. Keys must match the keys requested
    // in attach and the annotations on PersistenceModule character for character, or the linker
    // finds no binding.
    map.contributeProvidesBinding("com.peltabex.android.persistence.PeltabexDataStore", new ProvideDataStoreProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=background)/com.peltabex.android.persistence.PeltabexDataStore", new ProvideBackgroundDataStoreProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@link PersistenceModule#provideDataStore}.
   */
  public static final class ProvideDataStoreProvidesAdapter extends ProvidesBinding<PeltabexDataStore>
      implements Provider<PeltabexDataStore> {
    private final PersistenceModule module;
    /**
     * These stay null until attach runs, so get can be called only after linking.
     */
    private Binding<Context> context;
    private Binding<StorableInfoCache> infoCache;
    private Binding<StorableIdFactory> idFactory;
    private Binding<Scheduler> callbackScheduler;

    public ProvideDataStoreProvidesAdapter(PersistenceModule module) {
      // The arguments are the key, singleton = true (matching @Singleton on the method), and the
      // module class and method name of the provider.
      super("com.peltabex.android.persistence.PeltabexDataStore", true, "com.peltabex.android.internal.persistence.PersistenceModule", "provideDataStore");
      this.module = module;
      // Marks the binding as a library binding, so Dagger does not report it as unused.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Each dependency is looked up by key and class loader; the scheduler is the one named
      // "callback".
      context = (Binding<Context>) linker.requestBinding("android.content.Context", PersistenceModule.class, getClass().getClassLoader());
      infoCache = (Binding<StorableInfoCache>) linker.requestBinding("com.peltabex.android.internal.persistence.storable.StorableInfoCache", PersistenceModule.class, getClass().getClassLoader());
      idFactory = (Binding<StorableIdFactory>) linker.requestBinding("com.peltabex.android.internal.persistence.storable.StorableIdFactory", PersistenceModule.class, getClass().getClassLoader());
      callbackScheduler = (Binding<Scheduler>) linker.requestBinding("@javax.inject.Named(value=callback)/rx.Scheduler", PersistenceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the four bindings that attach resolved, as what this provider depends on.
      getBindings.add(context);
      getBindings.add(infoCache);
      getBindings.add(idFactory);
      getBindings.add(callbackScheduler);
    }

    @Override
    public PeltabexDataStore get() {
      // Reads each dependency and calls provideDataStore; because the binding is singleton, the
      // graph keeps the first result.
      return module.provideDataStore(context.get(), infoCache.get(), idFactory.get(), callbackScheduler.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link PersistenceModule#provideBackgroundDataStore}.
   */
  public static final class ProvideBackgroundDataStoreProvidesAdapter extends ProvidesBinding<PeltabexDataStore>
      implements Provider<PeltabexDataStore> {
    private final PersistenceModule module;
    private Binding<PeltabexDataStore> dataStore;
    private Binding<Scheduler> executionScheduler;

    public ProvideBackgroundDataStoreProvidesAdapter(PersistenceModule module) {
      super("@javax.inject.Named(value=background)/com.peltabex.android.persistence.PeltabexDataStore", true, "com.peltabex.android.internal.persistence.PersistenceModule", "provideBackgroundDataStore");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Depends on the unnamed data store key, so the background store wraps that singleton
      // instead of opening its own files.
      dataStore = (Binding<PeltabexDataStore>) linker.requestBinding("com.peltabex.android.persistence.PeltabexDataStore", PersistenceModule.class, getClass().getClassLoader());
      executionScheduler = (Binding<Scheduler>) linker.requestBinding("@javax.inject.Named(value=execution)/rx.Scheduler", PersistenceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dataStore);
      getBindings.add(executionScheduler);
    }

    @Override
    public PeltabexDataStore get() {
      // Passes the execution scheduler, so the returned view delivers store notifications there.
      return module.provideBackgroundDataStore(dataStore.get(), executionScheduler.get());
    }
  }
}

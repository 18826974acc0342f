/*
 * Registers each CoreModule provider method with the Dagger 1 object graph under a string key and
 * wraps the method in a small binding that calls it. getBindings hands one adapter per method to
 * the BindingsGroup. The key is the type name, prefixed by an @Named qualifier where the method
 * has one. Adapters whose method takes arguments ask the Linker for those bindings in attach,
 * report them in getDependencies so the graph can validate and order them, and read them in get.
 * The linker must attach an adapter before get runs, or its binding fields are still null. Every
 * adapter is marked singleton, so the graph keeps the first value it produces.
 */
package com.peltabex.android.internal;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;
import com.peltabex.android.internal.logger.LogWriter;
import com.peltabex.android.internal.persistence.PersistenceModule;
import com.peltabex.android.internal.persistence.storable.StorableIdFactory;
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

/**
 * A manifest of {@code @Provides} methods for CoreModule.
 *
 */
public final class CoreModule$$ModuleAdapter extends ModuleAdapter<CoreModule> {
  /**
   * Entry points this module may serve; the "members/" prefix asks for field injection into
   * PeltabexContext and ObjectMapper instances, matching the injects list declared on CoreModule.
   */
  private static final String[] INJECTS = { "members/com.peltabex.android.PeltabexContext", "members/com.fasterxml.jackson.databind.ObjectMapper", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * PersistenceModule supplies the PeltabexDataStore that the logger binding requests; because the
   * module is declared complete, validation would fail without this include.
   */
  private static final Class<?>[] INCLUDES = { PersistenceModule.class, };

  public CoreModule$$ModuleAdapter() {
    // overrides is false, so these bindings cannot replace others. complete asks the graph to
    // check that every dependency resolves within this module and its includes. library stops
    // bindings that nothing uses from being reported.
    super(CoreModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides */,
        INCLUDES,
        true /*complete */,
        true /*library */);
  }

  @Override public void getBindings(BindingsGroup map, CoreModule module) {
    // Every key here must match the key passed to the adapter's own super constructor and the keys
    // other adapters request; the @Named values equal CoreModule.APP_TOKEN_KEY, APP_SECRET_KEY,
    // SCHEDULER_EXECUTION and SCHEDULER_CALLBACK, so renaming a constant means changing these
    // strings too.
    map.contributeProvidesBinding("@javax.inject.Named(value=com.peltabex.app.token)/java.lang.String", new ProvideApplicationTokenProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=com.peltabex.app.secret)/java.lang.String", new ProvideApplicationSecretProvidesAdapter(module));
    // The two Scheduler bindings differ only by qualifier: "execution" leads to the worker-thread
    // scheduler and "callback" to the main-thread one, so swapping the strings would swap the
    // threads callers run on.
    map.contributeProvidesBinding("@javax.inject.Named(value=execution)/rx.Scheduler", new ProvideSubscribeOnSchedulerProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=callback)/rx.Scheduler", new ProvideObserveOnSchedulerProvidesAdapter(module));
    map.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvideObjectMapperProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.peltabex.android.internal.persistence.storable.StorableIdFactory", new ProvideTypeIdGeneratorProvidesAdapter(module));
    map.contributeProvidesBinding("com.peltabex.android.logger.PeltabexLogger", new ProvidePeltabexLoggerProvidesAdapter(module));
    map.contributeProvidesBinding("com.peltabex.android.internal.logger.LogWriter", new ProvideLogWriterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideLogWriter()}.
   */
  public static final class ProvideLogWriterProvidesAdapter extends ProvidesBinding<LogWriter>
      implements Provider<LogWriter> {
    /**
     * The module instance whose provider method get() calls; it is shared by every adapter built
     * in getBindings.
     */
    private final CoreModule module;

    public ProvideLogWriterProvidesAdapter(CoreModule module) {
      // The arguments are the provided key, the singleton flag, and the module and method names
      // that appear in graph error messages.
      super("com.peltabex.android.internal.logger.LogWriter", true, "com.peltabex.android.internal.CoreModule", "provideLogWriter");
      this.module = module;
      // Marks the binding as belonging to a library module, so the graph does not report it when
      // no other binding uses it.
      setLibrary(true);
    }

    @Override public LogWriter get() {
      return module.provideLogWriter();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#providePeltabexLogger(PeltabexDataStore, LogWriter)}.
   */
  public static final class ProvidePeltabexLoggerProvidesAdapter extends ProvidesBinding<PeltabexLogger>
      implements Provider<PeltabexLogger> {
    private final CoreModule module;
    /**
     * Both dependency bindings stay null until attach runs.
     */
    private Binding<PeltabexDataStore> dataStore;
    private Binding<LogWriter> writer;

    public ProvidePeltabexLoggerProvidesAdapter(CoreModule module) {
      super("com.peltabex.android.logger.PeltabexLogger", true, "com.peltabex.android.internal.CoreModule", "providePeltabexLogger");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // CoreModule.class is passed as the requester so errors name this module; the class loader
      // is used to find the binding for the requested key.
      dataStore = (Binding<PeltabexDataStore>) linker.requestBinding("com.peltabex.android.persistence.PeltabexDataStore", CoreModule.class, getClass().getClassLoader());
      writer = (Binding<LogWriter>) linker.requestBinding("com.peltabex.android.internal.logger.LogWriter", CoreModule.class, getClass().getClassLoader());
    }

    /**
     * Declaring both bindings lets the graph check that they exist and link them before this
     * provider is used.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(dataStore);
      getBindings.add(writer);
    }

    @Override public PeltabexLogger get() {
      // Java evaluates arguments left to right, so the data store is obtained before the writer,
      // and both exist before the logger is created.
      return module.providePeltabexLogger(dataStore.get(), writer.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideTypeIdGenerator()}.
   */
  public static final class ProvideTypeIdGeneratorProvidesAdapter extends ProvidesBinding<StorableIdFactory>
      implements Provider<StorableIdFactory> {
    private final CoreModule module;

    public ProvideTypeIdGeneratorProvidesAdapter(CoreModule module) {
      // Singleton means one StorableIdFactory is shared; every id still comes from the factory's
      // own method.
      super("com.peltabex.android.internal.persistence.storable.StorableIdFactory", true, "com.peltabex.android.internal.CoreModule", "provideTypeIdGenerator");
      this.module = module;
      setLibrary(true);
    }

    @Override public StorableIdFactory get() {
      return module.provideTypeIdGenerator();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideBus()}.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final CoreModule module;

    public ProvideBusProvidesAdapter(CoreModule module) {
      super("com.squareup.otto.Bus", true, "com.peltabex.android.internal.CoreModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public Bus get() {
      return module.provideBus();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final CoreModule module;

    public ProvideContextProvidesAdapter(CoreModule module) {
      // Keyed by plain Context, so any binding that asks for a Context receives the application
      // context CoreModule stored.
      super("android.content.Context", true, "com.peltabex.android.internal.CoreModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideObjectMapper()}.
   */
  public static final class ProvideObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper>
      implements Provider<ObjectMapper> {
    private final CoreModule module;

    public ProvideObjectMapperProvidesAdapter(CoreModule module) {
      super("com.fasterxml.jackson.databind.ObjectMapper", true, "com.peltabex.android.internal.CoreModule", "provideObjectMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectMapper get() {
      return module.provideObjectMapper();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideObserveOnScheduler()}.
   */
  public static final class ProvideObserveOnSchedulerProvidesAdapter extends ProvidesBinding<Scheduler>
      implements Provider<Scheduler> {
    private final CoreModule module;

    public ProvideObserveOnSchedulerProvidesAdapter(CoreModule module) {
      // Resolves the main-thread scheduler that callers use to deliver results.
      super("@javax.inject.Named(value=callback)/rx.Scheduler", true, "com.peltabex.android.internal.CoreModule", "provideObserveOnScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Scheduler get() {
      return module.provideObserveOnScheduler();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideSubscribeOnScheduler()}.
   */
  public static final class ProvideSubscribeOnSchedulerProvidesAdapter extends ProvidesBinding<Scheduler>
      implements Provider<Scheduler> {
    private final CoreModule module;

    public ProvideSubscribeOnSchedulerProvidesAdapter(CoreModule module) {
      // Resolves the scheduler backed by the dedicated handler thread, so the thread starts when
      // this binding is first read.
      super("@javax.inject.Named(value=execution)/rx.Scheduler", true, "com.peltabex.android.internal.CoreModule", "provideSubscribeOnScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Scheduler get() {
      return module.provideSubscribeOnScheduler();
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideApplicationSecret(Context, PeltabexLogger)}.
   */
  public static final class ProvideApplicationSecretProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final CoreModule module;
    private Binding<Context> context;
    private Binding<PeltabexLogger> logger;

    public ProvideApplicationSecretProvidesAdapter(CoreModule module) {
      super("@javax.inject.Named(value=com.peltabex.app.secret)/java.lang.String", true, "com.peltabex.android.internal.CoreModule", "provideApplicationSecret");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The logger resolved here needs PeltabexDataStore in turn, so reading the secret pulls in the
     * persistence bindings first.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", CoreModule.class, getClass().getClassLoader());
      logger = (Binding<PeltabexLogger>) linker.requestBinding("com.peltabex.android.logger.PeltabexLogger", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(logger);
    }

    @Override public String get() {
      // An IllegalStateException from a missing or empty manifest entry is thrown from here, when
      // the binding is first read.
      return module.provideApplicationSecret(context.get(), logger.get());
    }
  }

  /**
   * A {@code @Provides} method binding for {@link CoreModule#provideApplicationToken(Context, PeltabexLogger)}.
   */
  public static final class ProvideApplicationTokenProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final CoreModule module;
    private Binding<Context> context;
    private Binding<PeltabexLogger> logger;

    public ProvideApplicationTokenProvidesAdapter(CoreModule module) {
      super("@javax.inject.Named(value=com.peltabex.app.token)/java.lang.String", true, "com.peltabex.android.internal.CoreModule", "provideApplicationToken");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Same dependencies as the secret adapter: the token lookup also needs the context and the
     * logger, and through the logger the data store.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", CoreModule.class, getClass().getClassLoader());
      logger = (Binding<PeltabexLogger>) linker.requestBinding("com.peltabex.android.logger.PeltabexLogger", CoreModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(logger);
    }

    @Override public String get() {
      // With the singleton flag, the manifest is read once and later requests get the cached
      // token.
      return module.provideApplicationToken(context.get(), logger.get());
    }
  }
}

/*
 * Connects DeliveryModule to a Dagger 1 object graph by registering three provides bindings:
 * QueueBuilder and two rx Schedulers that differ only by their Named qualifier. The QueueBuilder
 * binding requests both Scheduler keys from this same module, along with outside dependencies, and
 * then passes them all to provideQueueBuilder. The two Scheduler bindings take no arguments, so
 * they need no linking. attach must run before the QueueBuilder binding's get, because until then
 * its fields are null.
 */
package com.peltabex.android.analytics.internal.dispatcher.delivery;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.logger.PeltabexLogger;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

public final class DeliveryModule$$ModuleAdapter extends ModuleAdapter<DeliveryModule> {
  /**
   * Lists QueueBuilder as the graph entry point, under its members-injection key.
   */
  private static final String[] INJECTS = { "members/com.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {
  };
  private static final Class<?>[] INCLUDES = new Class[] {
  };

  public DeliveryModule$$ModuleAdapter() {
    // Here overrides is false, so if another module binds the same key, that is a conflict rather
    // than a replacement. The module is still incomplete and a library.
    super(DeliveryModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public DeliveryModule newModule() {
    return new DeliveryModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DeliveryModule module) {
    // Registers QueueBuilder unqualified. Its two Scheduler dependencies are registered just below
    // in this same group.
    map.contributeProvidesBinding("com.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder", new ProvideQueueBuilderProvidesAdapter(module));
    // Both Schedulers are plain rx.Scheduler. Only the Named value in the key,
    // dispatcher-threadpool versus dispatcher-batching, tells them apart.
    map.contributeProvidesBinding("@javax.inject.Named(value=dispatcher-threadpool)/rx.Scheduler", new ProvideSendingExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=dispatcher-batching)/rx.Scheduler", new ProvideSchedulingExecutorProvidesAdapter(module));
  }

  /**
   * Provides type keyed as
   * {@code Lcom.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder;}
   */
  public static final class ProvideQueueBuilderProvidesAdapter extends ProvidesBinding<QueueBuilder> implements Provider<QueueBuilder> {
    private final DeliveryModule module;
    private Binding<PeltabexContext> peltabex;
    private Binding<ObjectMapper> objectMapper;
    private Binding<Clock> clock;
    private Binding<PeltabexLogger> logger;
    private Binding<Scheduler> retryExecutor;
    private Binding<Scheduler> sendExecutor;
    private Binding<Provider<ResponseParser>> responseParserProvider;

    public ProvideQueueBuilderProvidesAdapter(DeliveryModule module) {
      // true gives singleton scope, so the graph builds one QueueBuilder and shares it.
      super("com.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder", true, "com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule", "provideQueueBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      peltabex = (Binding<PeltabexContext>) linker.requestBinding("com.peltabex.android.PeltabexContext", DeliveryModule.class, getClass().getClassLoader());
      objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", DeliveryModule.class, getClass().getClassLoader());
      clock = (Binding<Clock>) linker.requestBinding("com.peltabex.android.analytics.internal.session.Clock", DeliveryModule.class, getClass().getClassLoader());
      logger = (Binding<PeltabexLogger>) linker.requestBinding("com.peltabex.android.logger.PeltabexLogger", DeliveryModule.class, getClass().getClassLoader());
      // retryExecutor is wired to the dispatcher-threadpool key, which provideSendingExecutor
      // supplies. The key, not the field name, decides which Scheduler arrives.
      retryExecutor = (Binding<Scheduler>) linker.requestBinding("@javax.inject.Named(value=dispatcher-threadpool)/rx.Scheduler", DeliveryModule.class, getClass().getClassLoader());
      // sendExecutor takes the dispatcher-batching key, which provideSchedulingExecutor supplies.
      sendExecutor = (Binding<Scheduler>) linker.requestBinding("@javax.inject.Named(value=dispatcher-batching)/rx.Scheduler", DeliveryModule.class, getClass().getClassLoader());
      // Asks for a Provider of ResponseParser instead of a ResponseParser. QueueBuilder can then
      // obtain parser instances when it needs them rather than only at construction.
      responseParserProvider = (Binding<Provider<ResponseParser>>) linker.requestBinding("javax.inject.Provider<com.peltabex.android.analytics.internal.dispatcher.delivery.ResponseParser>", DeliveryModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All seven keys from attach are reported as get dependencies, so the linker resolves both
      // Schedulers before QueueBuilder.
      getBindings.add(peltabex);
      getBindings.add(objectMapper);
      getBindings.add(clock);
      getBindings.add(logger);
      getBindings.add(retryExecutor);
      getBindings.add(sendExecutor);
      getBindings.add(responseParserProvider);
    }

    @Override
    public QueueBuilder get() {
      // The arguments follow the parameter order of provideQueueBuilder: retry scheduler fifth,
      // send scheduler sixth, parser provider last.
      return module.provideQueueBuilder(peltabex.get(), objectMapper.get(), clock.get(), logger.get(), retryExecutor.get(), sendExecutor.get(), responseParserProvider.get());
    }
  }

  /**
   * Provides type keyed as
   * {@code @javax.inject.Named(value=dispatcher-threadpool)/rx.Scheduler}
   */
  public static final class ProvideSendingExecutorProvidesAdapter extends ProvidesBinding<Scheduler> implements Provider<Scheduler> {
    /**
     * The module method takes no arguments, so this binding overrides neither attach nor
     * getDependencies and depends on nothing.
     */
    private final DeliveryModule module;

    public ProvideSendingExecutorProvidesAdapter(DeliveryModule module) {
      // The singleton flag matters because each call to provideSendingExecutor creates a new
      // thread pool. With the flag, the graph keeps just one.
      super("@javax.inject.Named(value=dispatcher-threadpool)/rx.Scheduler", true, "com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule", "provideSendingExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Scheduler get() {
      // Returns a Scheduler over a pool of up to five DispatcherSenderThread workers, which stop
      // after fifteen idle minutes.
      return module.provideSendingExecutor();
    }
  }

  /**
   * Provides type keyed as
   * {@code @javax.inject.Named(value=dispatcher-batching)/rx.Scheduler}
   */
  public static final class ProvideSchedulingExecutorProvidesAdapter extends ProvidesBinding<Scheduler> implements Provider<Scheduler> {
    private final DeliveryModule module;

    public ProvideSchedulingExecutorProvidesAdapter(DeliveryModule module) {
      // Also a singleton, so the graph keeps only one single-threaded batching executor.
      super("@javax.inject.Named(value=dispatcher-batching)/rx.Scheduler", true, "com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule", "provideSchedulingExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Scheduler get() {
      // Each call wraps a new single-threaded scheduled executor, so this runs once only because
      // of the singleton flag.
      return module.provideSchedulingExecutor();
    }
  }
}

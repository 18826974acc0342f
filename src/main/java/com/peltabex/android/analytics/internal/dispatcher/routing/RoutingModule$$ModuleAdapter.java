/*
 * Registers RoutingModule with Dagger 1's object graph. The adapter declares the module's includes
 * and injectable types, creates the module, and contributes one singleton binding for
 * RouterBuilder. That binding's attach resolves the callback Scheduler and the QueueBuilder
 * through the Linker, and getDependencies reports both for graph validation. Its get passes their
 * values to provideRouterBuilder, so attach must run before get.
 */
package com.peltabex.android.analytics.internal.dispatcher.routing;

import com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule;
import com.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

public final class RoutingModule$$ModuleAdapter extends ModuleAdapter<RoutingModule> {
    private static final Class<?>[] INCLUDES = new Class[]{DeliveryModule.class};
    private static final String[] INJECTS = new String[]{"members/com.peltabex.android.analytics.internal.dispatcher.routing.RouterBuilder"};
    private static final Class<?>[] STATIC_INJECTIONS = new Class[0];

    public RoutingModule$$ModuleAdapter() {
        // The flags mirror the @Module annotation: overrides is true, so this module's binding may
        // replace another RouterBuilder binding; complete is false and library is true.
        super(RoutingModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, false, true);
    }

    public RoutingModule newModule() {
        return new RoutingModule();
    }

    public void getBindings(BindingsGroup map, RoutingModule module) {
        map.contributeProvidesBinding("com.peltabex.android.analytics.internal.dispatcher.routing.RouterBuilder", new ProvideRouterBuilderProvidesAdapter(module));
    }

    public static final class ProvideRouterBuilderProvidesAdapter extends ProvidesBinding<RouterBuilder> implements Provider<RouterBuilder> {
        private Binding<QueueBuilder> queueBuilder;
        private Binding<Scheduler> scheduler;
        private final RoutingModule module;

        public ProvideRouterBuilderProvidesAdapter(RoutingModule module) {
            // The true marks the binding as singleton, matching @Singleton, so the graph keeps one
            // RouterBuilder rather than calling the provider on each request.
            super("com.peltabex.android.analytics.internal.dispatcher.routing.RouterBuilder", true, "com.peltabex.android.analytics.internal.dispatcher.routing.RoutingModule", "provideRouterBuilder");
            this.module = module;
            setLibrary(true);
        }

        public void attach(Linker linker) {
            // The key carries the @Named("callback") qualifier, so only a Scheduler bound under
            // that name satisfies it, not an unqualified one.
            scheduler = (Binding<Scheduler>) linker.requestBinding("@javax.inject.Named(value=callback)/rx.Scheduler", RoutingModule.class, getClass().getClassLoader());
            queueBuilder = (Binding<QueueBuilder>) linker.requestBinding("com.peltabex.android.analytics.internal.dispatcher.delivery.QueueBuilder", RoutingModule.class, getClass().getClassLoader());
        }

        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(scheduler);
            getBindings.add(queueBuilder);
        }

        public RouterBuilder get() {
            // Argument order follows provideRouterBuilder's parameters: scheduler first, then
            // queueBuilder.
            return module.provideRouterBuilder(scheduler.get(), queueBuilder.get());
        }
    }
}

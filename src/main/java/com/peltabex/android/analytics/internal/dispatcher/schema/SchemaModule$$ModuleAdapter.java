/*
 * Registers SchemaModule with Dagger 1. The adapter creates the module and contributes a singleton
 * SchemaSelectorBuilder binding. That binding asks the Linker for PeltabexContext, reports it as
 * its only dependency, and on get passes its value to provideSchemaSelectorBuilder. Unlike the
 * routing adapter, it does not mark the module as overriding, so its binding cannot replace one
 * from another module.
 */
package com.peltabex.android.analytics.internal.dispatcher.schema;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.internal.dispatcher.delivery.DeliveryModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SchemaModule$$ModuleAdapter extends ModuleAdapter<SchemaModule> {
    private static final Class<?>[] INCLUDES = new Class[]{DeliveryModule.class};
    private static final String[] INJECTS = new String[]{"members/com.peltabex.android.analytics.internal.dispatcher.schema.SchemaSelectorBuilder"};
    private static final Class<?>[] STATIC_INJECTIONS = new Class[0];

    public SchemaModule$$ModuleAdapter() {
        // Here overrides is false and library is true; the empty STATIC_INJECTIONS array means no
        // static fields are injected.
        super(SchemaModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    public SchemaModule newModule() {
        return new SchemaModule();
    }

    public void getBindings(BindingsGroup map, SchemaModule module) {
        map.contributeProvidesBinding("com.peltabex.android.analytics.internal.dispatcher.schema.SchemaSelectorBuilder", new ProvideSchemaSelectorBuilderProvidesAdapter(module));
    }

    public static final class ProvideSchemaSelectorBuilderProvidesAdapter extends ProvidesBinding<SchemaSelectorBuilder> implements Provider<SchemaSelectorBuilder> {
        private Binding<PeltabexContext> peltabex;
        private final SchemaModule module;

        public ProvideSchemaSelectorBuilderProvidesAdapter(SchemaModule module) {
            super("com.peltabex.android.analytics.internal.dispatcher.schema.SchemaSelectorBuilder", true, "com.peltabex.android.analytics.internal.dispatcher.schema.SchemaModule", "provideSchemaSelectorBuilder");
            this.module = module;
            // A library binding is not reported as unused when graph validation finds nothing that
            // injects it.
            setLibrary(true);
        }

        public void attach(Linker linker) {
            // The key is the plain type name with no qualifier, so any unqualified PeltabexContext
            // binding in the graph satisfies it.
            peltabex = (Binding<PeltabexContext>) linker.requestBinding("com.peltabex.android.PeltabexContext", SchemaModule.class, getClass().getClassLoader());
        }

        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(peltabex);
        }

        public SchemaSelectorBuilder get() {
            // Valid only after attach() has set peltabex; before that it is null.
            return module.provideSchemaSelectorBuilder(peltabex.get());
        }
    }
}

/*
 * Dagger binding that builds PeltabexContext. attach asks the linker for the four constructor
 * dependencies by key, getDependencies reports them, and get constructs the instance from their
 * values. attach must run before get, since the fields stay null until then.
 */
package com.peltabex.android;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PeltabexContext>} for its {@code @Inject} constructor. The Named keys repeat
 * CoreModule's APP_TOKEN_KEY and APP_SECRET_KEY exactly as CoreModule$$ModuleAdapter binds them.
 */
@SuppressWarnings("unchecked")
public final class PeltabexContext$$InjectAdapter extends Binding<PeltabexContext>
    implements Provider<PeltabexContext> {
  private Binding<Context> context;
  private Binding<String> appToken;
  private Binding<String> appSecret;
  private Binding<Bus> bus;

  public PeltabexContext$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching @Singleton on the class.
    super("com.peltabex.android.PeltabexContext", "members/com.peltabex.android.PeltabexContext", true, PeltabexContext.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", PeltabexContext.class, getClass().getClassLoader());
    // Each key must equal the one its providing binding registers, including the Named value, or
    // that dependency cannot be linked.
    appToken = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=com.peltabex.app.token)/java.lang.String", PeltabexContext.class, getClass().getClassLoader());
    appSecret = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=com.peltabex.app.secret)/java.lang.String", PeltabexContext.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PeltabexContext.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(appToken);
    getBindings.add(appSecret);
    getBindings.add(bus);
  }

  @Override
  public PeltabexContext get() {
    // Arguments go in the constructor's parameter order. The two strings share a type, so the
    // compiler would not catch a swap of their bindings.
    return new PeltabexContext(context.get(), appToken.get(), appSecret.get(), bus.get());
  }
}

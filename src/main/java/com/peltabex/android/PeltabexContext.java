package com.peltabex.android;

import android.content.Context;
import android.content.ContextWrapper;

import com.squareup.otto.Bus;
import com.peltabex.android.analytics.internal.AnalyticsModule;
import com.peltabex.android.internal.CoreModule;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The library's context for an application: the core graph's singleton, holding what its parts need.
 */
@Singleton
public class PeltabexContext extends ContextWrapper {

    private final String mAppToken;
    private final Bus mBus;
    private ObjectGraph mGraph;

    // The secret is asked for so that a manifest without it fails here.
    @Inject
    PeltabexContext(Context context, @Named(CoreModule.APP_TOKEN_KEY) String appToken,
                    @Named(CoreModule.APP_SECRET_KEY) String appSecret, Bus bus) {
        super(context);
        mAppToken = appToken;
        mBus = bus;
    }

    /**
     * Creates the context for an application from its manifest, and launches analytics in it.
     *
     * @throws IllegalStateException when the manifest lacks the app token or secret
     */
    public static PeltabexContext create(Context context) {
        ObjectGraph coreGraph = ObjectGraph.create(new CoreModule(context));
        PeltabexContext peltabex = coreGraph.get(PeltabexContext.class);
        peltabex.mGraph = coreGraph.plus(new AnalyticsModule());
        peltabex.mGraph.inject(new PeltabexAnalyticsExtension()).launch();
        return peltabex;
    }

    public <T> T get(Class<T> type) {
        return mGraph.get(type);
    }

    public <T> T inject(T instance) {
        return mGraph.inject(instance);
    }

    public String getAppToken() {
        return mAppToken;
    }

    public Bus getBus() {
        return mBus;
    }
}

package com.peltabex.android.analytics.internal;

import android.content.ContextWrapper;
import android.content.Intent;

import com.peltabex.android.PeltabexContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The context the dispatcher works in: it starts the {@link DispatcherService} while events wait,
 * and the service injects itself from its graph.
 */
@Singleton
public class AnalyticsContext extends ContextWrapper {

    private static AnalyticsContext sCurrent;

    private final PeltabexContext mPeltabex;

    @Inject
    AnalyticsContext(PeltabexContext peltabex) {
        super(peltabex);
        mPeltabex = peltabex;
        sCurrent = this;
    }

    public void startDispatcherService() {
        startService(new Intent(this, DispatcherService.class));
    }

    static void inject(DispatcherService service) {
        sCurrent.mPeltabex.inject(service);
    }
}

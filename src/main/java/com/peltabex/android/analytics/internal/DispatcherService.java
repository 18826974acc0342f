/*
 * Started service with no binding. It stays alive until the dispatcher reports no waiting events,
 * then stops itself.
 */
package com.peltabex.android.analytics.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.peltabex.android.analytics.internal.dispatcher.Dispatcher;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Keeps the application running while events wait for delivery; stops itself once none do.
 */
public class DispatcherService extends Service {

    @Inject Dispatcher mDispatcher;
    private Subscription mSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection goes through the last AnalyticsContext created, so one must exist in this
        // process before the service is created.
        AnalyticsContext.inject(this);
        // Each zero count from waiting() calls stopSelf. onDestroy then unsubscribes, so a count
        // arriving afterwards no longer reaches this service.
        mSubscription = mDispatcher.waiting().filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer waiting) {
                return waiting == 0;
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer waiting) {
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

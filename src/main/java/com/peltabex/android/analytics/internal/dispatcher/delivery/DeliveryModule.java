package com.peltabex.android.analytics.internal.dispatcher.delivery;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.logger.PeltabexLogger;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Delivery module for the Dispatcher.
 */
@Module(library = true, complete = false,
        injects = QueueBuilder.class)
public final class DeliveryModule {

    private static final int MAX_SENDING_THREADS_NUM = 5;
    /**
     * Counted in minutes, per TimeUnit.MINUTES below. Threads, the core ones included, exit after 15
     * idle minutes.
     */
    private static final int SENDING_THREAD_IDLE_TIME = 15;

    /**
     * Provides the {@link QueueBuilder} singleton
     *
     * @return a {@link QueueBuilder} instance
     */
    @Singleton
    @Provides
    public QueueBuilder provideQueueBuilder(final PeltabexContext peltabex,
                                            final ObjectMapper objectMapper,
                                            final Clock clock,
                                            final PeltabexLogger logger,
                                            @Named("dispatcher-threadpool") final Scheduler retryExecutor,
                                            @Named("dispatcher-batching") final Scheduler sendExecutor,
                                            final Provider<ResponseParser> responseParserProvider) {
        // retryExecutor receives the dispatcher-threadpool scheduler and sendExecutor the
        // dispatcher-batching one. Both are Scheduler, so swapping the qualifiers would still
        // compile but exchange the executors.
        return new QueueBuilder(peltabex, objectMapper, clock, logger, retryExecutor, sendExecutor, responseParserProvider);
    }

    /**
     * Provides a Scheduler backed by a ThreadPoolExecutor for concurrent delivery threads
     *
     * @return a Scheduler instance
     */
    @Named("dispatcher-threadpool")
    @Singleton
    @Provides
    public Scheduler provideSendingExecutor() {
        // Singleton scope matters here: each call builds a new pool, and nothing in this module
        // shuts one down.
        // The queue is unbounded, so the pool never grows past its core size: all its threads are core
        // threads, and they time out when idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                MAX_SENDING_THREADS_NUM,
                MAX_SENDING_THREADS_NUM,
                SENDING_THREAD_IDLE_TIME, TimeUnit.MINUTES,
                new LinkedBlockingQueue(),
                new ThreadFactory() {
                    // The counter belongs to this factory, so thread numbers are unique within one
                    // pool.
                    private final AtomicInteger mSerial = new AtomicInteger();

                    @Override
                    public Thread newThread(final Runnable r) {
                        // incrementAndGet starts from 0, so names run "DispatcherSenderThread-1",
                        // "DispatcherSenderThread-2" and so on.
                        return new Thread(r, "DispatcherSenderThread-" + mSerial.incrementAndGet());
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return Schedulers.from(executor);
    }

    /**
     * Provides a Scheduler backed by a single-threaded scheduled executor, used for delivery batching
     *
     * @return the Scheduler instance
     */
    @Named("dispatcher-batching")
    @Singleton
    @Provides
    public Scheduler provideSchedulingExecutor() {
        // A single thread runs batching tasks one at a time, in submission order.
        return Schedulers.from(Executors.newSingleThreadScheduledExecutor());
    }
}

/*
 * Creates one delivery queue per configured queue, each with two workers: one gathers events and
 * payloads into batches, the other POSTs each batch to the queue's URL and schedules retries. A
 * batch leaves when it reaches batchSize or when its first event is maxAgeSeconds old, whichever
 * comes first. After a 2xx reply the caller's callback gets the batch's events, and a reply
 * carrying configurations is then posted on the event bus. Any IOException, including a non-2xx
 * status, schedules the same batch again after retrySeconds.
 */
package com.peltabex.android.analytics.internal.dispatcher.delivery;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.event.PeltabexCustomEvent;
import com.peltabex.android.analytics.internal.dispatcher.ConfigParser;
import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.logger.PeltabexLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Builds the delivery queues: each batches events on the batching scheduler and POSTs each batch,
 * as JSON with the app token, to its endpoint on the thread-pool scheduler, again after a failure.
 */
public class QueueBuilder {

    private static final String TAG = "PeltabexQueue";
    /**
     * Used for both the connect timeout and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private final PeltabexContext mPeltabex;
    private final ObjectMapper mMapper;
    private final Clock mClock;
    private final PeltabexLogger mLogger;
    private final Scheduler mRetryExecutor;
    private final Scheduler mSendExecutor;
    private final Provider<ResponseParser> mResponseParserProvider;

    public QueueBuilder(PeltabexContext peltabex, ObjectMapper objectMapper, Clock clock, PeltabexLogger logger, Scheduler retryExecutor,
                        Scheduler sendExecutor, Provider<ResponseParser> responseParserProvider) {
        mPeltabex = peltabex;
        mMapper = objectMapper;
        mClock = clock;
        mLogger = logger;
        mRetryExecutor = retryExecutor;
        mSendExecutor = sendExecutor;
        mResponseParserProvider = responseParserProvider;
    }

    /**
     * @param onDelivered told of each delivered batch, on the sending thread, before the reply's configurations are applied
     */
    public Queue build(String endpoint, ConfigParser.Queue config, Action1<List<PeltabexCustomEvent>> onDelivered) {
        // The URL is plain string concatenation, so the endpoint and path must carry their own
        // separator between them.
        return new Queue(endpoint + config.path, config, onDelivered);
    }

    public class Queue {
        private final String mUrl;
        private final ConfigParser.Queue mConfig;
        private final Action1<List<PeltabexCustomEvent>> mOnDelivered;
        /**
         * The two lists and the batch number are only read or changed in actions scheduled on this
         * worker, and a worker runs its actions one at a time.
         */
        private final Scheduler.Worker mBatching = mSendExecutor.createWorker();
        private final Scheduler.Worker mSending = mRetryExecutor.createWorker();
        private List<PeltabexCustomEvent> mEvents = new ArrayList<PeltabexCustomEvent>();
        private List<Object> mPayloads = new ArrayList<Object>();
        /**
         * Counts flushed batches; an age timer only flushes if no flush happened since it was set.
         */
        private int mBatchNumber;

        Queue(String url, ConfigParser.Queue config, Action1<List<PeltabexCustomEvent>> onDelivered) {
            mUrl = url;
            mConfig = config;
            mOnDelivered = onDelivered;
        }

        /**
         * Adds the event to the batch, which goes out once it is full or as old as the configuration allows.
         */
        public void add(final PeltabexCustomEvent event, final Object payload) {
            mBatching.schedule(new Action0() {
                @Override
                public void call() {
                    mEvents.add(event);
                    mPayloads.add(payload);
                    // Example: batchSize 3, maxAgeSeconds 10, events at 0, 2 and 4 s. The third
                    // event fills the batch and flushes it at 4 s, moving the batch number from 0
                    // to 1. The timer set by the first event finds 1 at 10 s and does nothing.
                    if (mEvents.size() >= mConfig.batchSize) {
                        flush();
                    } else if (mEvents.size() == 1) {
                        // Only the first event of a batch sets a timer, so the batch's age counts
                        // from that event; with batchSize 1 this branch is never reached.
                        final int batchNumber = mBatchNumber;
                        mBatching.schedule(new Action0() {
                            @Override
                            public void call() {
                                if (batchNumber == mBatchNumber) {
                                    flush();
                                }
                            }
                        }, mConfig.maxAgeSeconds, TimeUnit.SECONDS);
                    }
                }
            });
        }

        private void flush() {
            // Bumped before sending, so a pending age timer of this batch sees a different number.
            mBatchNumber++;
            send(mEvents, mPayloads, 0);
            // New lists rather than clear(): send keeps the old lists for the post and for any
            // retries.
            mEvents = new ArrayList<PeltabexCustomEvent>();
            mPayloads = new ArrayList<Object>();
        }

        private void send(final List<PeltabexCustomEvent> events, final List<Object> payloads, long delaySeconds) {
            // Runs on the sending worker after delaySeconds, which is 0 for a fresh batch and
            // retrySeconds for a retry.
            mSending.schedule(new Action0() {
                @Override
                public void call() {
                    try {
                        JsonNode reply = post(payloads);
                        mLogger.d(TAG, "Sent " + events.size() + " events to " + mUrl);
                        // The callback comes before the bus post, so delivered events have left
                        // the store before any configuration from this reply is applied.
                        mOnDelivered.call(events);
                        if (reply.has("configurations")) {
                            mPeltabex.getBus().post(reply);
                        }
                    } catch (IOException e) {
                        mLogger.w(TAG, "Cannot send " + events.size() + " events to " + mUrl + " (" + e + "), again in " + mConfig.retrySeconds + " s");
                        // Retries have no limit: the same event and payload lists are sent again
                        // after retrySeconds until a post succeeds or the queue stops.
                        send(events, payloads, mConfig.retrySeconds);
                    }
                }
            }, delaySeconds, TimeUnit.SECONDS);
        }

        /**
         * Stops batching and sending; the events held stay stored for the queues that replace this one.
         */
        public void stop() {
            // Unsubscribing the workers cancels their pending actions, age timers and retries
            // included. Held events stay in the store, because only the delivery callback removes
            // them.
            mBatching.unsubscribe();
            mSending.unsubscribe();
        }

        private JsonNode post(List<Object> payloads) throws IOException {
            // The body is an object with token, time in milliseconds and events, which holds the
            // payloads in the order they were added.
            ObjectNode batch = mMapper.createObjectNode();
            batch.put("token", mPeltabex.getAppToken());
            batch.put("time", mClock.currentTimeMillis());
            batch.set("events", mMapper.valueToTree(payloads));
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                mMapper.writeValue(out, batch);
                int status = connection.getResponseCode();
                // For a non-2xx status the error stream is passed on, and ResponseParser throws an
                // IOException for it, which sends the batch down the retry path.
                return mResponseParserProvider.get().parse(status, status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream());
            } finally {
                // Disconnecting in finally releases the connection after a success and after a
                // failure alike.
                connection.disconnect();
            }
        }
    }
}

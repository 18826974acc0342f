package com.facebook;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's request batch: runs its requests in order, then its callbacks.
 * Nothing goes over a network, so executeAsync completes before it returns.
 */
public class GraphRequestBatch {
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final GraphRequest[] requests;
    private final ArrayList<Callback> callbacks = new ArrayList<Callback>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void executeAsync() {
        for (GraphRequest request : requests) {
            request.execute();
        }
        for (Callback callback : callbacks) {
            callback.onBatchCompleted(this);
        }
    }
}

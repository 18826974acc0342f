package com.facebook;

import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the Facebook SDK's CallbackManager: hands the result of an activity that the SDK
 * started for result to the handler registered for its request code.
 */
public class CallbackManager {
    /** The stand-in's own hook: how a part of the SDK takes the results it asked for. */
    public interface Handler {
        void onResult(int resultCode, Intent data);
    }

    private final HashMap<Integer, Handler> handlers = new HashMap<Integer, Handler>();

    public void register(int requestCode, Handler handler) {
        handlers.put(requestCode, handler);
    }

    /** Returns false when the request code is not one of the SDK's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

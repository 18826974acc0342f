package com.peltabex.android.logger;

/**
 * The library's logger: writes each message at or above its level.
 */
public interface PeltabexLogger {

    enum Level {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * Sets the lowest level written; the level is kept in the data store.
     */
    void setLevel(Level level);

    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}

/*
 * Writes log messages through a LogWriter and drops those below a minimum level. That level is
 * read from the data store when the logger is made and stored again on each setLevel, so a level
 * once set holds across restarts.
 */
package com.peltabex.android.internal.logger;

import android.util.Log;

import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;
import com.peltabex.android.persistence.Storable;

import java.util.List;

/**
 * A {@link PeltabexLogger} whose level is kept in the data store.
 */
public final class Logger implements PeltabexLogger {

    private static final Level DEFAULT_LEVEL = Level.DEBUG;

    private final PeltabexDataStore mDataStore;
    private final LogWriter mWriter;
    private LevelSetting mSetting;

    private Logger(PeltabexDataStore dataStore, LogWriter writer) {
        mDataStore = dataStore;
        mWriter = writer;
        List<LevelSetting> stored = dataStore.fetch(LevelSetting.class);
        // With nothing stored the level is DEBUG, and the setting has no id until setLevel first
        // stores it.
        mSetting = stored.isEmpty() ? new LevelSetting() : stored.get(0);
    }

    public static PeltabexLogger create(PeltabexDataStore dataStore, LogWriter writer) {
        return new Logger(dataStore, writer);
    }

    @Override
    public synchronized void setLevel(Level level) {
        mSetting.level = level;
        mDataStore.store(mSetting);
    }

    @Override
    public void d(String tag, String message) {
        write(tag, Level.DEBUG, message);
    }

    @Override
    public void w(String tag, String message) {
        write(tag, Level.WARN, message);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        // A non-null throwable's stack trace follows a newline in the same message.
        write(tag, Level.ERROR, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }

    private void write(String tag, Level level, String message) {
        // Compares by enum order, VERBOSE < DEBUG < INFO < WARN < ERROR: with the level at WARN, d
        // is dropped while w and e are written.
        if (level.compareTo(mSetting.level) >= 0) {
            mWriter.write(tag, level, message);
        }
    }

    /**
     * The stored level.
     */
    static final class LevelSetting extends Storable {
        protected Level level = DEFAULT_LEVEL;
    }
}

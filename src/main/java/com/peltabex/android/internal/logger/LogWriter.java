package com.peltabex.android.internal.logger;

import com.peltabex.android.logger.PeltabexLogger;

/**
 * Where the logger's messages go.
 */
public interface LogWriter {
    void write(String tag, PeltabexLogger.Level level, String message);
}

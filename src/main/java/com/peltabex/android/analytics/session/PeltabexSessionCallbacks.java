package com.peltabex.android.analytics.session;

import com.peltabex.android.PeltabexContext;

/**
 * Called when a session starts. The class is named in the manifest meta-data
 * {@code com.peltabex.session.callbacks} and created by the library.
 */
public interface PeltabexSessionCallbacks {
    void onStart(PeltabexContext peltabex);
}

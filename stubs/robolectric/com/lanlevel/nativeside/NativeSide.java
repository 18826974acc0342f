package com.lanlevel.nativeside;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the game engine's native side under Robolectric: the shadows beside this class
 * replace the Java code's native methods and log each call, with its arguments, under the tag
 * {@link #TAG}, so that a run or a test can read it.
 */
public final class NativeSide {
    public static final String TAG = "NativeSide";

    static void log(String method, Object... args) {
        String list = Arrays.deepToString(args);
        Log.i(TAG, method + "(" + list.substring(1, list.length() - 1) + ")");
    }

    private NativeSide() {
    }
}

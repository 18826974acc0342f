/*
 * Implements PeltabexGooglePlayHelper by holding the analytics context and the Jackson
 * ObjectMapper passed to its constructor; it declares no methods of its own.
 */
package com.peltabex.android.analytics.internal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.PeltabexGooglePlayHelper;

/**
 * Helps with Google Play's data.
 */
public class GooglePlayHelper implements PeltabexGooglePlayHelper {

    private final PeltabexContext mPeltabex;
    private final ObjectMapper mMapper;

    public GooglePlayHelper(PeltabexContext peltabex, ObjectMapper mapper) {
        mPeltabex = peltabex;
        mMapper = mapper;
    }
}

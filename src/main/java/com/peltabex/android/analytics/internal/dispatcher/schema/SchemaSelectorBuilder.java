/*
 * Wraps each event in a map holding the app package, app version and device id, followed by the
 * event under its type name. The three identifiers are looked up on the first call and reused
 * after that.
 */
package com.peltabex.android.analytics.internal.dispatcher.schema;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.analytics.event.PeltabexCustomEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Puts each event in its delivery schema: the identifiers of the app and device, with the event
 * under its type.
 */
public class SchemaSelectorBuilder {

    private final PeltabexContext mPeltabex;
    private Map<String, Object> mIdentifiers;

    public SchemaSelectorBuilder(PeltabexContext peltabex) {
        mPeltabex = peltabex;
    }

    public synchronized Map<String, Object> select(PeltabexCustomEvent event) {
        // Built once under the instance lock; an unknown package stores a null version rather than
        // failing.
        if (mIdentifiers == null) {
            mIdentifiers = new LinkedHashMap<String, Object>();
            mIdentifiers.put("app", mPeltabex.getPackageName());
            try {
                mIdentifiers.put("version", mPeltabex.getPackageManager().getPackageInfo(mPeltabex.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                mIdentifiers.put("version", null);
            }
            mIdentifiers.put("device", Settings.Secure.getString(mPeltabex.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        // Copying leaves the shared identifiers unchanged. An event whose type is app, version or
        // device replaces that identifier in its own copy only.
        Map<String, Object> schema = new LinkedHashMap<String, Object>(mIdentifiers);
        schema.put(event.getType(), event);
        return schema;
    }
}

/*
 * Supplies the SDK's shared singletons to the Dagger graph. These are the application context, the
 * app token and secret read from the manifest metadata, two RxJava schedulers, a configured
 * Jackson mapper, an event bus, a UUID id factory and a logger that writes to Android's log.
 * Methods with parameters get them from other bindings: the logger needs a PeltabexDataStore from
 * PersistenceModule, and the token and secret lookups need the logger.
 */
package com.peltabex.android.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.internal.logger.LogWriter;
import com.peltabex.android.internal.logger.Logger;
import com.peltabex.android.internal.persistence.PersistenceModule;
import com.peltabex.android.internal.persistence.storable.StorableIdFactory;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;

import dagger.Provides;

import java.util.UUID;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The Dagger module that declares all dependencies required by {@link PeltabexContext}.
 */
@dagger.Module(
        injects = {
                PeltabexContext.class, //
                ObjectMapper.class, //
        }, //
        includes = { PersistenceModule.class },//
        library = true)
public final class CoreModule {

    // Serves both as the manifest meta-data name and as the @Named qualifier; the binding keys in
    // the module adapter repeat these strings.
    public static final String APP_SECRET_KEY = "com.peltabex.app.secret";

    public static final String APP_TOKEN_KEY = "com.peltabex.app.token";

    public static final String SCHEDULER_CALLBACK = "callback";

    public static final String SCHEDULER_EXECUTION = "execution";

    private static final String HANDLER_THREAD_NAME = "PeltabexCoreEventLoopThread";

    private final Context mApplicationContext;

    public CoreModule(Context context) {
        // Keeping the application context rather than the given one keeps an Activity or Service
        // from being held for the graph's lifetime.
        mApplicationContext = context.getApplicationContext();
    }

    @Provides
    @Named(APP_TOKEN_KEY)
    @Singleton
    String provideApplicationToken(Context context, PeltabexLogger logger) {
        // Stays null when the manifest has no meta-data bundle, has no entry under this name, or
        // the package lookup fails; each of these ends in the exception below.
        String appToken = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                appToken = bundle.getString(APP_TOKEN_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, so control falls through to the empty check, which then
            // throws.
            logger.e("Peltabex", "Unexpected error: Package name missing!?", e);
        }

        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(appToken)) {
            throw new IllegalStateException("App token must be set in the Android Manifest with <meta-data android:name=\"" + APP_TOKEN_KEY
                    + "\" android:value=\"PELTABEX_APPLICATION_TOKEN\" />");
        }
        return appToken;
    }

    // Same rules as the token: a missing or empty com.peltabex.app.secret entry throws
    // IllegalStateException when this binding is first resolved.
    @Provides
    @Named(APP_SECRET_KEY)
    @Singleton
    String provideApplicationSecret(Context context, PeltabexLogger logger) {
        String appSecret = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                appSecret = bundle.getString(APP_SECRET_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("Peltabex", "Unexpected error: Package name missing!?", e);
        }

        if (TextUtils.isEmpty(appSecret)) {
            throw new IllegalStateException("App secret must be set in the Android Manifest with <meta-data android:name=\"" + APP_SECRET_KEY
                    + "\" android:value=\"PELTABEX_APPLICATION_SECRET\" />");
        }
        return appSecret;
    }

    @Provides
    @Named(SCHEDULER_EXECUTION)
    @Singleton
    Scheduler provideSubscribeOnScheduler() {
        // As a singleton, this runs once, so every task on the "execution" scheduler shares one
        // background thread.
        HandlerThread worker = new HandlerThread(HANDLER_THREAD_NAME);
        // The thread must be started before getLooper, which waits for the looper to be prepared
        // and returns null for a thread that has not started.
        worker.start();
        return AndroidSchedulers.handlerThread(new Handler(worker.getLooper()));
    }

    @Provides
    @Named(SCHEDULER_CALLBACK)
    @Singleton
    Scheduler provideObserveOnScheduler() {
        // Subscribers observing on the "callback" scheduler receive results on Android's main
        // thread.
        return AndroidSchedulers.mainThread();
    }

    @Provides
    @Singleton
    ObjectMapper provideObjectMapper() {
        final ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        // With getter and setter detection off, Jackson maps the protected and public members
        // allowed by the visibility rule below rather than bean accessors.
        objectMapper.configure(MapperFeature.AUTO_DETECT_GETTERS, false);
        objectMapper.configure(MapperFeature.AUTO_DETECT_SETTERS, false);
        // Unknown JSON keys are ignored instead of failing deserialization, and objects with no
        // mapped properties serialize as {} instead of throwing.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.PROTECTED_AND_PUBLIC);
        return objectMapper;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mApplicationContext;
    }

    @Provides
    @Singleton
    Bus provideBus() {
        // ThreadEnforcer.ANY lets code post and register from any thread, including the worker
        // scheduler's thread, without the main-thread check.
        return new Bus(ThreadEnforcer.ANY);
    }

    @Provides
    @Singleton
    StorableIdFactory provideTypeIdGenerator() {
        return new StorableIdFactory() {

            @Override
            public String createObjectID() {
                // Each call returns a new random version-4 UUID in its 36-character text form.
                return UUID.randomUUID().toString();
            }
        };
    }

    @Provides
    @Singleton
    PeltabexLogger providePeltabexLogger(final PeltabexDataStore dataStore, final LogWriter writer) {
        return Logger.create(dataStore, writer);
    }

    @Provides
    @Singleton
    LogWriter provideLogWriter() {
        return new LogWriter() {
            @Override
            public void write(String tag, PeltabexLogger.Level level, String message) {
                // Messages longer than 4000 characters are written in chunks.
                if (message.length() > 4000) {
                    int limit = 4000;
                    // For a 9000-character message iterations is 2: i=0 writes 0..4000, i=1 writes
                    // 4000..8000, and at i=2 12000 >= 9000, so the last piece is substring(8000),
                    // the remaining 1000 characters.
                    int iterations = message.length() / limit;
                    for (int i = 0; i <= iterations; i++) {
                        // Once the end of this chunk reaches the end of the message, the rest is
                        // written without an end index.
                        if ((i + 1) * limit >= message.length()) {
                            logMessage(tag, level, message.substring(i * limit));
                        } else {
                            logMessage(tag, level, message.substring(i * limit, ((i + 1) * limit)));
                        }
                    }
                } else {
                    logMessage(tag, level, message);
                }
            }

            private void logMessage(String tag, PeltabexLogger.Level level, String message) {
                // Each level maps to the android.util.Log method of the same priority, using the
                // same tag for every chunk.
                switch (level) {
                    case VERBOSE:
                        Log.v(tag, message);
                        break;
                    case DEBUG:
                        Log.d(tag, message);
                        break;
                    case INFO:
                        Log.i(tag, message);
                        break;
                    case WARN:
                        Log.w(tag, message);
                        break;
                    case ERROR:
                        Log.e(tag, message);
                        break;
                }
            }
        };
    }
}

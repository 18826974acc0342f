package com.peltabex.android.internal;

import android.app.Application;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltabex.android.PeltabexContext;
import com.peltabex.android.internal.logger.LogWriter;
import com.peltabex.android.internal.logger.Logger;
import com.peltabex.android.internal.persistence.storable.StorableInfoCache;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.persistence.PeltabexDataStore;
import com.peltabex.android.analytics.provider.PeltabexUserAttributes;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PeltabexDataStore newStore() {
        ObjectMapper mapper = ObjectGraph.create(new CoreModule(app)).get(ObjectMapper.class);
        return new PeltabexDataStore(app, new StorableInfoCache(mapper), new CoreModule(app).provideTypeIdGenerator(), Schedulers.immediate());
    }

    @Test
    public void contextComesFromTheManifestAndFailsWithoutTokenOrSecret() {
        assertEquals("bvb-app-token", PeltabexContext.create(app).getAppToken());
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(CoreModule.APP_SECRET_KEY, "");
        assertCreateFails(CoreModule.APP_SECRET_KEY);
        metaData.remove(CoreModule.APP_TOKEN_KEY);
        assertCreateFails(CoreModule.APP_TOKEN_KEY);
    }

    private void assertCreateFails(String key) {
        try {
            PeltabexContext.create(app);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(key));
        }
    }

    @Test
    public void storeKeepsObjectsAcrossARestartRemovesThemAndTellsSubscribers() {
        PeltabexDataStore store = newStore();
        final List<PeltabexUserAttributes> told = new ArrayList<PeltabexUserAttributes>();
        store.observe(PeltabexUserAttributes.class).subscribe(new Action1<PeltabexUserAttributes>() {
            @Override
            public void call(PeltabexUserAttributes stored) {
                told.add(stored);
            }
        });
        PeltabexUserAttributes attributes = store.store(new PeltabexUserAttributes());
        store.store(new PeltabexUserAttributes());
        assertEquals(2, told.size());
        UUID.fromString(attributes.getId());

        PeltabexDataStore restarted = newStore();
        assertEquals(2, restarted.fetch(PeltabexUserAttributes.class).size());
        restarted.remove(attributes);
        assertEquals(1, newStore().fetch(PeltabexUserAttributes.class).size());
    }

    @Test
    public void loggerWritesAtOrAboveItsStoredLevel() {
        final List<String> written = new ArrayList<String>();
        LogWriter writer = new LogWriter() {
            @Override
            public void write(String tag, PeltabexLogger.Level level, String message) {
                written.add(level + " " + message);
            }
        };
        Logger.create(newStore(), writer).setLevel(PeltabexLogger.Level.WARN);
        PeltabexLogger logger = Logger.create(newStore(), writer);
        logger.d("T", "debug");
        logger.w("T", "warn");
        assertEquals("[WARN warn]", written.toString());
    }

    @Test
    public void writerCutsLongMessagesIn4000CharacterChunks() {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < 9000; i++) {
            message.append((char) ('a' + i / 4000));
        }
        new CoreModule(app).provideLogWriter().write("Chunks", PeltabexLogger.Level.INFO, message.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Chunks");
        assertEquals(3, logs.size());
        assertEquals(message.substring(4000, 8000), logs.get(1).msg);
        assertEquals(message.substring(8000), logs.get(2).msg);
    }
}
